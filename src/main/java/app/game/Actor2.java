package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base of the game's own widgets and what SpriteAccessor tweens. The zoom and applyRotation hooks reach
 * the widget's scale and rotation unless a subclass, such as CameraWidget, gives them its own
 * meaning.
 */
public abstract class Actor2 {

	protected Sprite sprite;
	/**
	 * The id that the factories pass last: an action code, a page number or a shown count.
	 */
	public int count;

	public abstract boolean onTouchDown(float screenX, float screenY);

	public abstract boolean onTouchMove(float screenX, float screenY);

	public abstract boolean onTouchUp(float screenX, float screenY);

	public abstract void draw(SpriteBatch batch, DrawContext dc);

	public abstract float getX();

	public abstract float getY();

	public abstract float getRotation();

	public abstract Color getColor();

	public abstract void setPosition(float x, float y);

	public abstract void setColor(Color color);

	public abstract void setAlpha(float alpha);

	public float getScaleX() {
		return sprite.getScaleX();
	}

	public float getScaleY() {
		return sprite.getScaleY();
	}

	public void setScale(float x, float y) {
		sprite.setScale(x, y);
	}

	public void setRotation(float r) {
		sprite.setRotation(r);
	}

	public float getZoom() {
		return getScaleX();
	}

	public float getMinZoom() {
		return getScaleY();
	}

	public void setZoom(float zoom, float minZoom) {
		setScale(zoom, minZoom);
	}

	public void applyRotation(float rotation) {
		setRotation(rotation);
	}
}
