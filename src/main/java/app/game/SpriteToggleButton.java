/*
 * A two-state sprite button. It holds a base sprite and an alternate sprite with the same bounds,
 * and the inherited sprite field points at whichever one is drawn. A touch down inside swaps to
 * the alternate and a drag outside swaps back. A touch up counts as a press only while the
 * alternate still shows, and it then restores the base. Setters apply to both sprites so a swap
 * never jumps, while getters read the shown one.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

public class SpriteToggleButton extends Actor2 implements Disposable {

	protected Sprite baseSprite, altSprite;

	public SpriteToggleButton(Sprite base, Sprite alt, float x, float y, int count) {
		// Width and height come from the base sprite.
		this(base, alt, x, y, base.getWidth(), base.getHeight(), count);
	}

	public SpriteToggleButton(Sprite base, Sprite alt, float x, float y, float width, float height, int count) {
		this.altSprite = alt;
		this.baseSprite = base;
		// The count argument is the button's id, which CountedToggleButton also displays.
		this.count = count;

		altSprite.setBounds(x, y, width, height);
		baseSprite.setBounds(x, y, width, height);

		sprite = baseSprite;
	}

	@Override
	public boolean onTouchDown(float screenX, float screenY) {
		// This tests the shown sprite's bounds, which match the other sprite's because both get
		// the same bounds.
		if (sprite.getBoundingRectangle().contains(screenX, screenY)) {
			sprite = altSprite;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchMove(float screenX, float screenY) {
		if (!sprite.getBoundingRectangle().contains(screenX, screenY)) {
			sprite = baseSprite;
			return false;
		}
		return true;
	}

	@Override
	public boolean onTouchUp(float screenX, float screenY) {
		// If the drag left the button, onTouchMove has already restored the base, so the release
		// is not a click.
		if (sprite == altSprite) {
			sprite = baseSprite;
			return true;
		}
		return false;
	}

	@Override
	public void draw(SpriteBatch batch, DrawContext dc) {
		if (sprite == null)
			return;
		sprite.draw(batch);
	}

	@Override
	public void dispose() {
		if (altSprite.getTexture() != null)
			altSprite.getTexture().dispose();
		if (baseSprite.getTexture() != null)
			baseSprite.getTexture().dispose();
		// With all three nulled, later draw calls return early.
		altSprite = null;
		baseSprite = null;
		sprite = null;
	}

	@Override
	public String toString() {
		return sprite.getBoundingRectangle().toString();
	}

	@Override
	public float getX() {
		return sprite.getX();
	}

	@Override
	public float getY() {
		return sprite.getY();
	}

	@Override
	public float getScaleX() {
		return sprite.getScaleX();
	}

	@Override
	public float getScaleY() {
		return sprite.getScaleY();
	}

	@Override
	public float getRotation() {
		return sprite.getRotation();
	}

	@Override
	public Color getColor() {
		return sprite.getColor();
	}

	@Override
	public void setPosition(float x, float y) {
		altSprite.setPosition(x, y);
		baseSprite.setPosition(x, y);
	}

	@Override
	public void setScale(float x, float y) {
		altSprite.setScale(x, y);
		baseSprite.setScale(x, y);
	}

	@Override
	public void setRotation(float r) {
		altSprite.setRotation(r);
		baseSprite.setRotation(r);
	}

	@Override
	public void setColor(Color c2) {
		altSprite.setColor(c2);
		baseSprite.setColor(c2);
	}

	@Override
	public void setAlpha(float a) {
		// Both sprites take the base sprite's RGB, so the alternate loses any tint of its own and
		// only the alpha is new.
		Color c = baseSprite.getColor();
		altSprite.setColor(c.r, c.g, c.b, a);
		baseSprite.setColor(c.r, c.g, c.b, a);
	}
}
