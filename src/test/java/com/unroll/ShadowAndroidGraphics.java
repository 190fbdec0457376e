package com.unroll;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The test JVM has no EGL, so AndroidGraphics' GLES 2.0 probe (checkGL20, reached through
 * useGL20 = true) fails there. This shadow answers it as a GLES 2.0 device does; no GL surface
 * arrives, so the game's create() still does not run. A test class that starts MainActivity uses
 * {@code @Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = ShadowAndroidGraphics.CLASS)}.
 */
@Implements(className = ShadowAndroidGraphics.CLASS, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
	public static final String CLASS = "com.badlogic.gdx.backends.android.AndroidGraphics";

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
