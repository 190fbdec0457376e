/*
 * Turns drag gestures on a grid of tiles into moves. beginDrag finds the body under the touch and
 * records its cell index. endDrag either applies an armed tool or works out the swipe direction
 * and moves the tile. The connectors array is laid out row by row, columns wide, and each icon's
 * count field must match its position in connectors. A valid move queues a push in PushWorld and
 * swaps the array entries at the same time.
 */
package app.game;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

public abstract class BoardController implements TouchListener {
	protected boolean armed;
	protected PowerTile.PowerType tool;
	protected int columns;
	protected TouchListener listener;

	/**
	 * Static, so it is shared by all controllers; LevelController.updateBoardArea sets it.
	 */
	protected static Rectangle boardArea = new Rectangle();
	/**
	 * Direction codes: 0 is index minus columns, 1 is index plus columns, 2 is index minus 1, 3 is
	 * index plus 1.
	 */
	private int direction;
	protected int index;
	private Body pickedBody;
	private boolean canMove = false;
	private Vector2 lastTouch = new Vector2();
	private Array<Body> bodies = new Array<>();
	protected ConnectorType[] connectors;
	protected PushWorld world;

	/**
	 * Refills bodies and picks the first one whose open fixture contains the point; when nothing
	 * is hit, index keeps its previous value.
	 */
	protected void beginDrag(Vector3 touchPoint) {
		lastTouch.set(touchPoint.x, touchPoint.y);
		canMove = false;

		bodies.clear();
		world.world.getBodies(bodies);
		for (Body body: bodies){
			if (world.hitsBody(body, touchPoint.x, touchPoint.y)) {
				pickedBody = body;
				index = ((PowerIcon) body.getUserData()).count;
				return;
			}
		}
		pickedBody = null;
	}

	protected void continueDrag(Vector3 touchPoint) {}

	/**
	 * The position test can refuse a target that is still in range, such as index 3 plus 1 at the
	 * end of a row when columns is 4.
	 */
	private boolean canMoveTo(int targetIndex) {
		if (pickedBody == null) {
			return false;
		}

		// centre of the neighbouring cell in the swipe direction
		float horiz = 0, vert = 0;
		switch (direction) {
			case 0 : horiz = 0; vert = PowerIcon.size; break;
			case 1 : horiz = 0; vert = -PowerIcon.size; break;
			case 2 : horiz = -PowerIcon.size; vert = 0; break;
			case 3 : horiz = PowerIcon.size; vert = 0; break;
		}
		float x2 = pickedBody.getPosition().x + horiz;
		float y2 = pickedBody.getPosition().y + vert;
		return targetIndex >= 0
				&& targetIndex < connectors.length
				&& boardArea.contains(x2, y2);
	}

	/**
	 * Renumbers the icon sitting at indexC to indexA and the picked icon to indexC, then swaps the
	 * connector entries so counts and the array stay aligned.
	 */
	protected void swapBoxes(int indexA, int indexC) {
		for (Body body: bodies){
			StateBase data = (StateBase) body.getUserData();
			if (data == null || !(data instanceof PowerIcon)) {
				continue;
			}
			if (((PowerIcon) body.getUserData()).count == indexC) {
				((PowerIcon) body.getUserData()).count = indexA;
				break;
			}
		}
		if (pickedBody == null) {
			return;
		}
		((PowerIcon) pickedBody.getUserData()).count = indexC;

		ConnectorType type = connectors[indexA];
		connectors[indexA] = connectors[indexC];
		connectors[indexC] = type;

		onTileMoved();
	}

	protected void endDrag(Vector3 touchPoint) {
		// A fixed connector takes neither a swipe nor a tool.
		if (connectors[index].isFixed) {
			return;
		}

		if (pickedBody != null && armed && boardArea.contains(touchPoint.x, touchPoint.y)) {
			pushBox();
			return;
		}

		// Start minus end. The larger absolute axis wins, and a tie counts as vertical. For
		// example, start (10,10) and end (4,12) give xDelta 6 and yDelta -2, so the swipe is
		// horizontal with direction 2 and the new index is index minus 1.
		float xDelta = lastTouch.x - touchPoint.x, yDelta = lastTouch.y - touchPoint.y;
		boolean isHorizontal = (xDelta > 0? xDelta: -1 * xDelta)
								> (yDelta > 0? yDelta: -1 * yDelta);
		if (isHorizontal) {
			direction = (xDelta > 0? 2: 3);
		} else {
			direction = (yDelta < 0? 0: 1);
		}

		int newIndex = 0;
		switch (direction) {
			case 0 : newIndex = index - columns; canMove = canMoveTo(newIndex) && connectors[newIndex] == ConnectorType.BOX_OPEN; break;
			case 1 : newIndex = index + columns; canMove = canMoveTo(newIndex) && connectors[newIndex] == ConnectorType.BOX_OPEN; break;
			case 2 : newIndex = index - 1; canMove = canMoveTo(newIndex) && connectors[newIndex] == ConnectorType.BOX_OPEN; break;
			case 3 : newIndex = index + 1; canMove = canMoveTo(newIndex) && connectors[newIndex] == ConnectorType.BOX_OPEN; break;
		}
		// The world moves the body on its next step, but the array swap happens right away.
		if (canMove) {
			world.setPush(pickedBody, direction);
			swapBoxes(index, newIndex);
		}
	}

	private void pushBox() {
		switch (tool) {
			case FIRE: world.setBurning(pickedBody); break;
			case SPIN: world.setRotating(pickedBody); break;
			// SKIP does nothing and leaves armed set.
			case SKIP: break;
		}
	}
}
