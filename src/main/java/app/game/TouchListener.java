package app.game;

/**
 * Receives the stages of one touch; drag and move report float coordinates.
 */
public interface TouchListener {

	public void onPress();

	public void onRelease();

	public void onSuccess();

	public void onDrag(float dragX, float dragY);

	public void onTouchMove(float screenX, float screenY);
}
