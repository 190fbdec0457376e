package app.game;

import java.util.HashMap;

/**
 * Calls out of the game. PopupScreen uses showDialog and logEvent through game.platform.
 */
public interface ScreenNavigator {
	
	void showDialog(String message);
	
	void reload();
	
	void goBack();
	
	void close();
	
	void openScreen(String id);
	
	/**
	 * PopupScreen passes its shared game.strings map, which is cleared and refilled on its next
	 * event.
	 */
	void logEvent(String id, HashMap<String, String> params);

}
