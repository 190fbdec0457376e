/*
 * Defines the connector kinds used by the game, each carrying a rotation angle stored in radians,
 * a fixed flag and a short code string. The three constructors chain into the full one, so omitted
 * arguments default to not fixed and a null code; BOX_OPEN is the one constant left with both
 * defaults.
 */
package app.game;

public enum ConnectorType {

	SOURCE_UP(90, true, "su"), SOURCE_DOWN(-90, true, "sb"), SOURCE_LEFT(
			-180,true, "sl"), SOURCE_RIGHT(
			0, true, "sr"), DEST_UP(90,true, "du"), DEST_DOWN(-90, true,
			"db"), DEST_LEFT(-180, true, "dl"), DEST_RIGHT(0, true, "dr"), BOX_MID_VERTICAL(
			0, "bmv"), BOX_MID_HORIZONTAL(-90, "bmh"), BOX_LEFT_TOP(90,
			"blt"), BOX_LEFT_BOTTOM(-180, "blb"), BOX_RIGHT_TOP(0, "brt"), BOX_RIGHT_BOTTOM(
			-90, "brb"), BOX_CLOSED(0, "bc"), BOX_OPEN(0), BOX_RIGHT_TOP_FIXED(
			0, true, "brtf"), BOX_RIGHT_BOTTOM_FIXED(-90, true, "brbf"), BOX_CLOSED_FIXED(
			0, true, "bcf"), BOX_MID_VERTICAL_FIXED(0, true, "bmvf"), BOX_LEFT_TOP_FIXED(
			90, true, "bltf"), BOX_LEFT_BOTTOM_FIXED(-180, true, "blbf"), BOX_MID_HORIZONTAL_FIXED(
			-90, true, "bmhf"), BOX_COMMON_LEFT_BOTTOM_RIGHT_TOP(0, "clbrt"),BOX_COMMON_LEFT_TOP_RIGHT_BOTTOM(-90, "cltrb");

	/**
	 * Set once from the constructor's degree argument; for example, -90 gives about -1.5708 and
	 * -180 gives about -3.1416.
	 */
	public float angleRadians;
	public boolean isFixed;
	public String code;

	ConnectorType(float degrees) {
		this(degrees, false, null);
	}

	ConnectorType(float degrees, String code) {
		this(degrees, false, code);
	}

	// code = unique string related to each connector.
	ConnectorType(float degrees, boolean isFixed, String code) {
		this.isFixed = isFixed;
		this.code = code;

		// Math.toRadians returns a double, so the result is narrowed to float before it is stored.
		angleRadians = (float) Math.toRadians(degrees);

	}

}
