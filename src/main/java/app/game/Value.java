package app.game;

/**
 * A size that a Cell holds for one side: its padding, spacing or growth.
 */
public abstract class Value {

	public static final Value ZERO = new FloatValue(0);
	public static final Value PAD_TOP = ZERO;
	public static final Value PAD_BOTTOM = ZERO;
	public static final Value PAD_LEFT = ZERO;
	public static final Value PAD_RIGHT = ZERO;
	public static final Value PAD_DEFAULT = ZERO;
	public static final Value SPACE_DEFAULT = ZERO;

	/**
	 * A fixed size.
	 */
	public static class FloatValue extends Value {
		public final float value;

		public FloatValue(float value) {
			this.value = value;
		}
	}
}
