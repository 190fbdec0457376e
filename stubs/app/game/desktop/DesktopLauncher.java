/*
 * Desktop start (not part of the Android program): runs the real UnrollGame in libGDX's desktop
 * backend, 480 x 800, GL 2.0, with the assets read from the class path. DesktopPlatform stands in
 * for the Android host.
 */
package app.game.desktop;

import app.game.UnrollGame;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {

	public static void main(String[] args) {
		DesktopPlatform platform = new DesktopPlatform();
		new LwjglApplication(new UnrollGame(platform, platform), configuration());
	}

	public static LwjglApplicationConfiguration configuration() {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Unroll";
		cfg.width = 480;
		cfg.height = 800;
		cfg.useGL20 = true;
		return cfg;
	}
}
