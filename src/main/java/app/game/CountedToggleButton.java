/*
 * A toggle button that also draws its count as text and lets the caller set its look through
 * select and deselect, since touch-up never switches it back.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class CountedToggleButton extends SpriteToggleButton {

	public CountedToggleButton(Sprite base, Sprite alt, float x, float y, int count) {
		super(base, alt, x, y, count);
	}

	@Override
	public void draw(SpriteBatch batch, DrawContext dc) {
		super.draw(batch, dc);
		// The text sits at the sprite's bottom edge, a fifth of its width in from the left.
		dc.drawText(batch, count + "", sprite.getX() + sprite.getWidth() / 5, sprite.getY());
	}

	@Override
	public boolean onTouchUp(float screenX, float screenY) {
		return false;
	}

	public void select() {
		sprite = baseSprite;
	}

	public void deselect() {
		sprite = altSprite;
	}
}
