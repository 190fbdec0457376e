package app.game;

import java.util.HashMap;

/**
 * Calls out of the game, through game.platform: store, share and mail pages, and analytics events.
 */
public interface ScreenNavigator {
	
	void logEvent(String eventName);
	
	void moreGames();
	
	void feedback();
	
	void rate();
	
	void share(String text);
	
	/**
	 * PopupScreen passes its shared game.strings map, which is cleared and refilled on its next
	 * event.
	 */
	void logEvent(String id, HashMap<String, String> params);

}
