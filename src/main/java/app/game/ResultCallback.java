/*
 * Callback that receives a single reward-action string as its result.
 */
package app.game;

public interface ResultCallback {

	void onResult(String rewardAction);

}
