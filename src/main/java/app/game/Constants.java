package app.game;

import com.badlogic.gdx.math.Vector2;

/**
 * Sizes, names and texts shared by the screens, the board and the platform calls.
 */
public class Constants {

	/**
	 * The text that the share button sends; the store link is appended to it directly.
	 */
	public static final String SHARE_TEXT = "Slide the tiles and guide the ball home: ";

	/**
	 * The screens are laid out for 480 x 800 pixels.
	 */
	public static class Display {
		public static final float width = 480;
		public static final float height = 800;
		public static final float aspect = width / height;
	}

	/**
	 * The physics camera spans 6 x 10 world units, 80 pixels a unit. The board fills the 440 x
	 * 440 "base" region drawn at pixel (20, 170), that is world x 0.25 to 5.75 and y 2.125 to
	 * 7.625; each origin lies half a cell left of and above that square's top left corner.
	 */
	public static class Sizes {
		public static final float width = 6;
		public static final float height = 10;
		public static final float size4 = 5.5f / 4;
		public static final float size5 = 5.5f / 5;
		public static final float size6 = 5.5f / 6;
		public static final Vector2 origin4 = new Vector2(0.25f + size4 / 2, 7.625f + size4 / 2);
		public static final Vector2 origin5 = new Vector2(0.25f + size5 / 2, 7.625f + size5 / 2);
		public static final Vector2 origin6 = new Vector2(0.25f + size6 / 2, 7.625f + size6 / 2);
	}

	public enum TouchEvent {
		TOUCH_DOWN, TOUCH_MOVE, TOUCH_UP
	}

	/**
	 * Region names in pngs/PlayScreen/play.atlas.
	 */
	public static class SpriteKey {
		public static final String[] horizontal = { "ball_h1", "ball_h2" };
		public static final String[] vertical = { "ball_v1", "ball_v2" };
		public static final String[] explosionFrames = { "explosion1", "explosion2", "explosion3", "explosion4",
				"explosion5", "explosion6", "explosion7", "explosion8", "explosion9" };
	}

	/**
	 * The kinds of tile on the board.
	 */
	public enum IconType {
		SOURCE, DEST, BOX, FIXED
	}
}
