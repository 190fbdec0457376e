/*
 * Stand-in for the Android host on the desktop (RateAndFeedbackHandler and PurchaseManager need
 * Android): the store page, developer page, share and mail calls and the event logs print what
 * they would open or send. Purchases answer unpaid; only a test's own call to
 * setNextPurchasePaid(true) makes the next one succeed.
 */
package app.game.desktop;

import app.game.GameEventListener;
import app.game.ResultCallback;
import app.game.ScreenNavigator;

import java.util.HashMap;

public class DesktopPlatform implements ScreenNavigator, GameEventListener {

	private boolean nextPurchasePaid;

	public void setNextPurchasePaid(boolean paid) {
		nextPurchasePaid = paid;
	}

	@Override
	public void logEvent(String message) {
		System.out.println("event: " + message);
	}

	@Override
	public void moreGames() {
		System.out.println("open: developer page");
	}

	@Override
	public void feedback() {
		System.out.println("open: feedback mail");
	}

	@Override
	public void rate() {
		System.out.println("open: store page");
	}

	@Override
	public void share(String text) {
		System.out.println("share: " + text);
	}

	@Override
	public void logEvent(String id, HashMap<String, String> params) {
		System.out.println("event: " + id + " " + params);
	}

	@Override
	public void purchase(String id, ResultCallback callback) {
		boolean paid = nextPurchasePaid;
		nextPurchasePaid = false;
		System.out.println("purchase: " + id + (paid ? " paid" : " unpaid"));
		if (paid) {
			callback.onResult(id);
		}
	}
}
