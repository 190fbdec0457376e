/*
 * Static helpers that create sprites from named atlas regions and wrap them in the game's buttons,
 * power tiles and animations, plus a picker for a random background file name. Each call creates
 * new sprites from the atlas, so two buttons built from the same names share no position or colour
 * state. Every name passed in must exist in the atlas, because each constructor uses its sprites
 * at once.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Random;

public class UiFactory {

	static private Random random = new Random();

	/**
	 * The button starts showing the first sprite, and count becomes its id.
	 */
	public static SpriteToggleButton createSpritePair(TextureAtlas atlas, String name1, String name2, float x, float y,
			int count) {
		Sprite base = atlas.createSprite(name1);
		Sprite alt = atlas.createSprite(name2);

		return new SpriteToggleButton(base, alt, x, y, count);
	}

	public static Animation createAnimation(TextureAtlas atlas, String[] names, float frameDuration, int playMode) {
		Sprite[] sprites = new Sprite[names.length];
		for (int i = 0; i < sprites.length; i++) {
			sprites[i] = atlas.createSprite(names[i]);
		}
		// Frames follow the order of names, each one shown for frameDuration.
		Animation a = new Animation(frameDuration, sprites);
		a.setPlayMode(playMode);
		return a;
	}

	public static SpriteToggle createQuadButton(TextureAtlas atlas, String name1, String name2, String name3,
			String name4, float x, float y, int count, boolean on) {

		Sprite base = atlas.createSprite(name1);
		Sprite alt = atlas.createSprite(name2);
		Sprite alt2 = atlas.createSprite(name3);
		Sprite alt3 = atlas.createSprite(name4);

		return new SpriteToggle(base, alt, alt2, alt3, x, y, count, on);
	}

	public static String randomBackgroundName() {
		// nextInt(6) yields 0 to 5, so the name runs from bg_1.png to bg_6.png.
		return "bg_" + (random.nextInt(6) + 1) + ".png";
	}

	public static CountedToggleButton createCounterPair(TextureAtlas atlas, String name1, String name2, float x,
			float y, int count) {
		Sprite base = atlas.createSprite(name1);
		Sprite alt = atlas.createSprite(name2);

		return new CountedToggleButton(base, alt, x, y, count);
	}

	public static Actor2 createPowerTile(TextureAtlas atlas, String name, int x, int y,
			PowerTile.PowerType type, boolean unlocked) {
		Sprite base = atlas.createSprite(name);

		// A locked tile is placed 5 units below y by PowerTile, and only an unlocked one starts
		// its animation.
		return new PowerTile(base, x, y, type, unlocked);
	}
}
