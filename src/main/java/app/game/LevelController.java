/*
 * Controls a single level. It copies the level's grid into connectors, builds a PushWorld over
 * that grid, and registers itself as the world's listener. Events from the world update its own
 * state (armed, burnt cells) and are passed on to an outer listener. Touches are unprojected with
 * the world camera and sent to the begin, continue and end drag phases.
 */
package app.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class LevelController extends BoardController implements TouchListener{
	/**
	 * A separate scratch vector from the one in BaseScreen.
	 */
	private static Vector3 touchPoint = new Vector3();

	private float speed;

	public LevelController(int level, TextureAtlas atlas){
		// Must run before PushWorld is built, because it fills in connectors and columns.
		loadLevel(level);
		world = new PushWorld(connectors, atlas, columns, speed);
		world.setListener(this);
	}

	private void loadLevel(int level) {
		// Levels are numbered from 1.
		Level l = Level.values()[level - 1];
		ConnectorType[] grid = l.grid.tiles;
		// A copy, so swaps and burns never change the Level's own grid.
		connectors = new ConnectorType[grid.length];
		for (int i = 0; i < grid.length; i++){
			connectors[i] = grid[i];
		}
		this.columns = l.gridSize;
		updateBoardArea();
	}

	private void updateBoardArea() {
		Vector2 origin = null;
		float size = 0f;
		switch (columns) {
			case 4: origin = Constants.Sizes.origin4; size = Constants.Sizes.size4; break;
			case 5: origin = Constants.Sizes.origin5; size = Constants.Sizes.size5; break;
			case 6: origin = Constants.Sizes.origin6; size = Constants.Sizes.size6; break;
		}
		// A square columns*size on each side, whose top edge sits half a cell above origin and
		// which extends downward. For example, with 4 columns it runs from origin.x - size/2 to
		// origin.x + 3.5*size.
		boardArea.set(origin.x - size/2, origin.y - size/2 - columns * size, columns*size, columns*size);
	}

	public void update() {
		world.step();
	}

	public void draw (SpriteBatch batch, float alpha) {
		world.draw(batch, alpha);
	}

	public void onTouch(float screenX, float screenY, Constants.TouchEvent type) {
		touchPoint.set(screenX, screenY, 0);
      // Uses the physics camera, not the screen camera.
      world.camera.unproject(touchPoint);
		switch (type) {
			case TOUCH_DOWN: beginDrag(touchPoint); break;
			case TOUCH_MOVE: continueDrag(touchPoint); break;
			case TOUCH_UP: endDrag(touchPoint); break;
		}
	}

	@Override public void onLevelCleared() {
		if (listener != null) {
			listener.onLevelCleared();
		}
	}

	@Override public void onTileMoved() {
		if (listener != null) {
			listener.onTileMoved();
		}
	}

	public void finish() {
		world.releaseBall();
	}

	public void loadSprites(TextureAtlas atlas) {
		world.loadSprites(atlas);
	}

	public void setTool(PowerTile.PowerType type) {
		tool = type;
		// Stays armed until the world reports a turn or a burn.
		armed = true;
	}

	@Override public void onTileTurned() {
		listener.onTileTurned();
		armed = false;
	}

	@Override public void onTileBurnt(float x, float y) {
		armed = false;
		// The burnt cell becomes BOX_OPEN so neighbouring tiles can be pushed into it; index is
		// the cell picked at the last beginDrag.
		connectors[index] = ConnectorType.BOX_OPEN;
		listener.onTileBurnt(x, y);
	}

	@Override public void onLevelFailed(float x, float y) {
		if (listener != null) {
			listener.onLevelFailed(x, y);
		}
	}

	public void setListener(TouchListener listener){
		this.listener = listener;
	}
}
