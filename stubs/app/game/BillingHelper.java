// Stands in for the store's in-app billing helper, which can't be had. Every purchase answers
// unpaid; only a test's own call to setNextPurchaseSucceeds(true) makes the next one succeed.
package app.game;

import android.app.Activity;

import java.util.HashMap;

public abstract class BillingHelper {
	private static boolean nextPurchaseSucceeds;

	public BillingHelper(Activity activity, HashMap<String, ProductInfo> products) {
		// There is no store to connect to, so billing is ready at once.
		onBillingReady();
	}

	public abstract void onBillingReady();

	public abstract void onPurchaseFinished(PurchaseItem item, PurchaseResult result);

	/**
	 * For tests only: decides the outcome of the next purchase; it is reset once used.
	 */
	public static void setNextPurchaseSucceeds(boolean succeeds) {
		nextPurchaseSucceeds = succeeds;
	}

	public void purchase(String productId, Activity activity, int requestCode) {
		boolean success = nextPurchaseSucceeds;
		nextPurchaseSucceeds = false;
		onPurchaseFinished(new PurchaseItem(success), new PurchaseResult(productId));
	}
}
