/*
 * Declares a purchase request by item id whose outcome goes to the given ResultCallback.
 */
package app.game;

public interface GameEventListener {
	
	void purchase(String id, ResultCallback callback);

}
