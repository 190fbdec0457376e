package app.game;

/**
 * Receives the board's events: a tile slid, turned or burnt, and the level cleared or failed.
 * Burning and failing report the place, in world units, of the tile or the ball.
 */
public interface TouchListener {

	public void onTileTurned();

	public void onTileMoved();

	public void onLevelCleared();

	public void onLevelFailed(float x, float y);

	public void onTileBurnt(float x, float y);
}
