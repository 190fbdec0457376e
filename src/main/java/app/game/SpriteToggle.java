package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteToggle extends SpriteToggleButton {
	
	private Sprite spriteOn, sizeSprite, spriteOff, altSprite2;

	public SpriteToggle(Sprite whiteSprite, Sprite shadowSprite, Sprite redSprite, Sprite blueSprite, float x, float y,
			int width, boolean on) {
		super(shadowSprite, whiteSprite, x, y, width);
		
		spriteOn = whiteSprite;
		sizeSprite = shadowSprite;
		spriteOff = redSprite;
		altSprite2 = blueSprite;
		// All four sprites take the shadow sprite's size so switching states never changes the
		// size. setBounds changes the given sprites themselves, so any shared sprite moves too.
		float height = sizeSprite.getHeight();
		float spriteWidth = sizeSprite.getWidth();
		spriteOn.setBounds(x, y, spriteWidth, height);
		sizeSprite.setBounds(x, y, spriteWidth, height);
		spriteOff.setBounds(x, y, spriteWidth, height);
		altSprite2.setBounds(x, y, spriteWidth, height);
		setSelected(on);
	}

	public void setSelected(boolean value) {
		baseSprite = value ? spriteOn : spriteOff;
		// On pairs white with shadow, and off pairs red with blue.
		altSprite = value ? sizeSprite : altSprite2;
		sprite = baseSprite;
	}

	@Override
	public void draw(SpriteBatch batch, DrawContext game) {
		super.draw(batch, game);
	}
}
