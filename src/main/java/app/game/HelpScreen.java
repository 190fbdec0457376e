package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * Shows how to play until a touch or back. Opened from level select for the first start of level
 * 1, it leads into that level once; opened from the home screen, it returns there.
 */
public class HelpScreen extends BaseScreen {

	private final boolean fromLevelSelect;

	public HelpScreen(UnrollGame game, boolean fromLevelSelect) {
		super(game);
		this.fromLevelSelect = fromLevelSelect;
	}

	@Override
	public void init() {
		texture = new Texture(Gdx.files.internal("pngs/HelpScreen/help.png"));
	}

	@Override
	public void drawFrame(float delta) {
		super.drawFrame(delta);
		batch.begin();
		batch.draw(texture, 0, 0, Constants.Display.width, Constants.Display.height);
		batch.end();
	}

	@Override
	public void restart() {
		if (fromLevelSelect) {
			game.settings.disableFirstLevelHelp();
			switchTo(new PlayScreen(game, 1));
		} else {
			switchTo(new HomeScreen(game));
		}
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	@Override
	public void dispose() {
		texture.dispose();
	}

	@Override
	protected boolean onTouchDown(float worldX, float worldY, float screenX, float screenY) {
		return true;
	}

	@Override
	protected boolean onTouchUp(float worldX, float worldY, float screenX, float screenY) {
		restart();
		return true;
	}

	@Override
	protected boolean onTouchDragged(float worldX, float worldY, float screenX, float screenY) {
		return true;
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
