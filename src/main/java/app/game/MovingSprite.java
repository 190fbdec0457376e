/*
 * Draws an animated sprite as a square of side 2 × rad centred on a point, picking the animation
 * from motion. It also counts whole seconds in a static counter shared by all instances, and marks
 * itself finished once the count passes 10.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class MovingSprite extends StateBase {

	public Motion motion;
	public Vector2 direction = new Vector2();
	public AnimationPlayer horizontalAnim, verticalAnim;
	public static long seconds = 0;
	private long lastTick = System.currentTimeMillis();
	public static DrawContext font;
	public boolean finished;

	public MovingSprite() {
		// the shared lifetime counter restarts with every new sprite
		seconds = 0;
	}

	public void draw(SpriteBatch batch, float x, float y, float rad, float delta) {
		// With no horizontal animation, nothing is drawn and the second counter does not advance.
		if (horizontalAnim == null) {
			return;
		}
		switch (motion) {
		case HORIZONTAL:
			batch.draw(horizontalAnim.advance(delta), x - rad, y - rad, 2 * rad, 2 * rad);
			break;
		case VERTICAL:
			batch.draw(verticalAnim.advance(delta), x - rad, y - rad, 2 * rad, 2 * rad);
			break;
		case REST:
			// REST shows the horizontal animation advanced by 0, so its frame holds still.
			batch.draw(horizontalAnim.advance(0), x - rad, y - rad, 2 * rad, 2 * rad);
			break;

		}
		if (finished) {
			return;
		}
		// A second is counted only when draw runs more than 1000 ms after lastTick, so gaps
		// between draws never add more than one.
		if (System.currentTimeMillis() - lastTick > 1000) {
			seconds++;
			lastTick = System.currentTimeMillis();
		}

		finished = seconds > 10;
	}

	public void finish() {
		finished = true;
		// 11 is the first value above the limit of 10 that draw compares against.
		seconds = 11;
	}

	public static enum Motion {
		HORIZONTAL, VERTICAL, REST;
	}

}
