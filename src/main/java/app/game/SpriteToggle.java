package app.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class SpriteToggle extends SpriteToggleButton {
	
	private Sprite spriteOn, spriteOnPressed, spriteOff, spriteOffPressed;

	public SpriteToggle(Sprite onSprite, Sprite onPressedSprite, Sprite offSprite, Sprite offPressedSprite, float x, float y,
			int count, boolean on) {
		super(onPressedSprite, onSprite, x, y, count);
		
		spriteOn = onSprite;
		spriteOnPressed = onPressedSprite;
		spriteOff = offSprite;
		spriteOffPressed = offPressedSprite;
		// All four sprites take the pressed on sprite's size so switching states never changes the
		// size. setBounds changes the given sprites themselves, so any shared sprite moves too.
		float height = spriteOnPressed.getHeight();
		float spriteWidth = spriteOnPressed.getWidth();
		spriteOn.setBounds(x, y, spriteWidth, height);
		spriteOnPressed.setBounds(x, y, spriteWidth, height);
		spriteOff.setBounds(x, y, spriteWidth, height);
		spriteOffPressed.setBounds(x, y, spriteWidth, height);
		setSelected(on);
	}

	public void setSelected(boolean value) {
		baseSprite = value ? spriteOn : spriteOff;
		// Each state has its own sprite at rest and its own pressed sprite.
		altSprite = value ? spriteOnPressed : spriteOffPressed;
		sprite = baseSprite;
	}

	@Override
	public void draw(SpriteBatch batch, DrawContext dc) {
		super.draw(batch, dc);
	}
}
