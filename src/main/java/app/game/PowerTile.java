package app.game;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Quad;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Disposable;

/**
 * A power button whose badge shows how many of its power type the settings hold.
 */
public class PowerTile extends Actor2 implements Disposable {

	public enum PowerType {
		FIRE(11), SPIN(7), SKIP(13);

		public int value;

		private PowerType(int value) {
			this.value = value;
		}
	}

	public PowerType type;

	private GameSettings settings;
	public int count;
	public boolean active;
	public boolean activated;
	public boolean showPlus;

	public PowerTile(Sprite sprite, float x, float y, PowerType type, boolean unlocked) {
		this.sprite = sprite;
		// Only unlocked tiles take touches and run the wobble loop; the others sit 5
		// units lower.
		active = unlocked;
		sprite.setBounds(x, unlocked ? y : y - 5, sprite.getWidth(), sprite.getHeight());
		sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		this.type = type;

		// animateIn reads sprite and type, so it must come after both are set.
		if (unlocked)
			animateIn();
	}

	public void setSettings(GameSettings settings) {
		this.settings = settings;
	}

	private void animateIn() {
		// The loop delay grows with enum order (FIRE 2, SPIN 3, SKIP 4), so the tiles wobble out
		// of step.
		animate(type.ordinal() + 2);
	}

	// endless wobble followed by a short drop, repeated with the given delay
	private void animate(int delay) {
		Timeline.createSequence()
				.beginSequence().beginParallel()
				.push(Tween.to(sprite, 3, 0.2f).targetRelative(-6)
						.ease(Quad.OUT))
				.push(Tween.to(sprite, 3, 0.2f).targetRelative(1f)
						.ease(Quad.OUT))
				.end().beginSequence()
				.push(Tween.to(sprite, 1, 0.5f)
						.target(sprite.getX(), sprite.getY() - 7f).ease(Quad.OUT))
				.end()
				.end() // closes the outer sequence group, as a Timeline must be balanced
				.repeat(Tween.INFINITY, delay)
				.start(BaseScreen.ticker);
	}

	@Override
	public boolean onTouchDown(float screenX, float screenY) {

		// The settings must be set before an active tile is touched, because hasPower is called on
		// it.
		if (sprite.getBoundingRectangle().contains(screenX, screenY) && active) {
			if (settings.hasPower(type)) {
				activated = true;
			}
			// A pulse to 1.1 scale and back plays even when the power is not held.
			Timeline.createSequence()
					.push(Tween.to(sprite, 2, 0.2f).target(1.1f, 1.1f)
							.ease(Quad.OUT))
					.push(Tween.to(sprite, 2, 0.2f).target(1.f, 1.f)
							.ease(Quad.OUT))
					.start(BaseScreen.ticker);

			return true;
		}
		return false;
	}

	@Override
	public void draw(SpriteBatch batch, DrawContext dc) {
		if (sprite == null)
			return;

		sprite.draw(batch);

		// count is refreshed from the settings on every draw, so setSettings must come before the
		// first frame.
		switch (type) {
		case FIRE:
			count = settings.getFirePowerCount();
			break;
		case SPIN:
			count = settings.getRotatePowerCount();
			break;
		case SKIP:
			count = settings.getSkipPowerCount();
			break;
		default:
			break;
		}

		// Zero shows "+" in place of the number; the text sits 20 in from the right edge and 25
		// below the top.
		dc.drawText(batch, count == 0 ? "+" : count + "", sprite.getX() + sprite.getWidth() - 20, sprite.getY()
				+ sprite.getHeight() - 25);

	}

	@Override
	public void dispose() {
		if (sprite.getTexture() != null)
			sprite.getTexture().dispose();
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
		sprite.setPosition(x, y);
	}

	@Override
	public void setScale(float x, float y) {
		sprite.setScale(x, y);
	}

	@Override
	public void setRotation(float r) {
		sprite.setRotation(r);
	}

	@Override
	public void setColor(Color c2) {
		sprite.setColor(c2);
	}

	@Override
	public void setAlpha(float a) {
		Color c = sprite.getColor();
		sprite.setColor(c.r, c.g, c.b, a);
	}

	@Override
	public boolean onTouchMove(float screenX, float screenY) {
		return false;
	}

	@Override
	public boolean onTouchUp(float screenX, float screenY) {
		// Unlike onTouchDown, this does not check active.
		if (sprite.getBoundingRectangle().contains(screenX, screenY)) {
			// no powers left: show the purchase hint
			showPlus = count == 0;
			if (activated) {
				return true;
			}
			return true;
		}

		return false;
	}

}
