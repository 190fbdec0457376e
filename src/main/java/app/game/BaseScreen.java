/*
 * Base class for the game's screens, and each frame runs in a fixed order: render calls update and
 * then drawFrame. drawFrame clears the screen to black, advances the tween manager that all
 * screens share, points the shared batch at the camera, and carries out any restart that was
 * requested. Touch input is converted from screen pixels to camera coordinates using the
 * ViewportUtils viewport, then handed to abstract hooks that each subclass implements. The touch
 * handlers reuse one static vector, and switchTo defines the order in which one screen hands over
 * to the next.
 */
package app.game;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class BaseScreen extends InputAdapter implements Screen {
	/**
	 * Shared by every screen and advanced in drawFrame with the frame delta.
	 */
	public static TweenManager ticker = new TweenManager();

	/**
	 * Scratch vector that all instances reuse, so its value is only good until the next touch
	 * event arrives.
	 */
	protected static final Vector3 touchPoint = new Vector3();

	protected final SpriteBatch batch;
	protected final OrthographicCamera camera;
	protected UnrollGame game;
	protected Texture texture;
	/**
	 * Handled at the end of drawFrame, so the restart happens between frames instead of inside the
	 * code that requested it.
	 */
	public boolean resetPending = false;

	@Override public final void render(float delta) {
		update(delta);
		drawFrame(delta);
	}

	/**
	 * Camera and batch belong to the game, so building any screen resets the shared camera to the
	 * display size.
	 */
	public BaseScreen(UnrollGame game) {
		this.game = game;
		this.camera = game.camera;
		this.batch = game.batch;

		camera.setToOrtho(false, Constants.Display.width, Constants.Display.height);
		camera.update();

		game.font.setScale(1f, 1f);
	}

	/**
	 * The width and height arguments are ignored; the GL viewport is set to the same rectangle the
	 * touch handlers use for unprojection.
	 */
	@Override public void resize(int width, int height) {
		ViewportUtils.updateViewport();
		Gdx.gl.glViewport((int) ViewportUtils.viewport.x, (int) ViewportUtils.viewport.y, (int) ViewportUtils.viewport.width, (int) ViewportUtils.viewport.height);
	}

	@Override public void show() {
		Gdx.input.setInputProcessor(this);
	}

	public void update(float delta){};

	/**
	 * A subclass that overrides this without calling super stops tweens from advancing and pending
	 * restarts from running.
	 */
	public void drawFrame(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		ticker.update(delta);

		batch.setProjectionMatrix(camera.combined);

		if (resetPending){
			resetPending = false;
			restart();
		}
	}

	@Override public void hide() {
		// Once hidden, the screen stops receiving input.
		Gdx.input.setInputProcessor(null);
	}

	@Override public void dispose() { }

	/**
	 * Order: dispose this screen, initialise the target, then setScreen, which hides this screen
	 * and shows the target.
	 */
	public void switchTo(BaseScreen target) {
		dispose();
		target.init();
		game.setScreen(target);
	}

	@Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touchPoint.set(screenX, screenY, 0);
		// Unprojecting against the viewport offsets maps letterboxed pixels onto camera
		// coordinates.
		camera.unproject(touchPoint, ViewportUtils.viewport.x, ViewportUtils.viewport.y, ViewportUtils.viewport.width, ViewportUtils.viewport.height);
		return onTouchDown(touchPoint.x, touchPoint.y, screenX, screenY);
	}

	@Override public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		touchPoint.set(screenX, screenY, 0);
		camera.unproject(touchPoint, ViewportUtils.viewport.x, ViewportUtils.viewport.y, ViewportUtils.viewport.width, ViewportUtils.viewport.height);
		return onTouchUp(touchPoint.x, touchPoint.y, screenX, screenY);
	}

	@Override public boolean touchDragged(int screenX, int screenY, int pointer) {
		touchPoint.set(screenX, screenY, 0);
		camera.unproject(touchPoint, ViewportUtils.viewport.x, ViewportUtils.viewport.y, ViewportUtils.viewport.width, ViewportUtils.viewport.height);
		return onTouchDragged(touchPoint.x, touchPoint.y, screenX, screenY);
	}

	@Override public boolean keyUp(int keycode) {
		// Any of these three key codes triggers an immediate restart rather than going through
		// resetPending; every key-up is reported as handled.
		if (keycode == 4 || keycode == 131 || keycode == 255) {
			restart();
		}
		return true;
	}

	protected abstract boolean onTouchDown(float worldX, float worldY,
										   float screenX, float screenY);

	protected abstract boolean onTouchUp(float worldX, float worldY,
										 float screenX, float screenY);

	public boolean onBackPressed() {
		return false;
	}

	protected abstract boolean onTouchDragged(float worldX, float worldY,
										   float screenX, float screenY);

	public abstract void restart();

	public abstract void init();
}
