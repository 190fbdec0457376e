/*
 * Wraps a BitmapFont loaded from an internal font file with linear texture filtering, and draws
 * text after shifting the given y by the font's descent and cap height.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class DrawContext {
	public BitmapFont font;

	public DrawContext() {
		this("font/font.fnt");
	}

	public DrawContext(String fontName) {
		font = new BitmapFont(Gdx.files.internal(fontName));
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	}

	public void setScale(float x, float y) {
		font.setScale(x, y);
	}

	public void drawText(SpriteBatch batch, String text, float x, float y) {
		font.draw(batch, text, x, baselineY(font, y));
	}

	/**
	 * Subtracts the descent and adds the cap height, e.g. y 100 with descent -5 and cap height 20
	 * gives 100 + 5 + 20 = 125.
	 */
	private static float baselineY(BitmapFont font, float y) {
		return y - font.getDescent() + font.getCapHeight();
	}

	public void setColor(int r, int g, int b, int a) {
		font.setColor(r, g, b, a);
	}

}
