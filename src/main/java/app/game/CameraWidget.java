/*
 * Adapts an OrthographicCamera to the Actor2 interface so tweens driven through SpriteAccessor can
 * pan, zoom and rotate the camera. Position and zoom are read straight from the camera, and each
 * setter calls camera.update() so the new values reach the camera's matrices. Color, alpha,
 * drawing and touch are no-ops, and the touch handlers return false for every event.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CameraWidget extends Actor2 {

	public OrthographicCamera camera = new OrthographicCamera();

	@Override public float getX() { return camera.position.x; }
	@Override public float getY() { return camera.position.y; }
	@Override public float getZoom() { return camera.zoom; }

	/**
	 * Reports the current zoom, so a scale tween starts both of its values from the same number.
	 */
	@Override public float getMinZoom() { return camera.zoom; }
	@Override public float getRotation() { return 0; }

	@Override public Color getColor() { return null; }
	/**
	 * Z is forced to 0 on every move.
	 */
	@Override public void setPosition(float x, float y) { camera.position.set(x, y, 0); camera.update(); }

	/**
	 * Only the first value is used; minZoom is ignored.
	 */
	@Override public void setZoom(float zoom, float minZoom) { camera.zoom = zoom; camera.update(); }


	@Override public void applyRotation(float rotateBy) { camera.rotate(rotateBy); camera.update(); }

	@Override public void setColor(Color color) { }
	@Override public void setAlpha(float alpha) { }
	@Override public void draw(SpriteBatch batch, DrawContext ctx) { }

	@Override public boolean onTouchDown(float screenX, float screenY) { return false; }
	@Override public boolean onTouchMove(float screenX, float screenY) { return false; }
	@Override public boolean onTouchUp(float screenX, float screenY) { return false; }
}
