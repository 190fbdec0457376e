/*
 * Connects the game's purchase requests to a billing helper. The constructor registers twelve
 * product ids with the helper and hands the helper to the hosting activity. Each purchase call
 * stores its callback before starting the billing flow, so a successful result goes to whichever
 * callback was passed last, with the product id.
 */
package app.game;

import android.app.Activity;
import android.content.Context;

import com.unroll.MainActivity;

import java.util.HashMap;

public class PurchaseManager implements GameEventListener {
	private Context context;
	private BillingHelper billing;
	private HashMap<String, ProductInfo> productMap;
	private ResultCallback callback;

	public PurchaseManager(Context context) {
		this.context = context;

		productMap = new HashMap<String, ProductInfo>();
		productMap.put("rollit_power_fire_15", new ProductInfo(true));
		productMap.put("rollit_power_fire_3", new ProductInfo(true));
		productMap.put("rollit_power_fire_35", new ProductInfo(true));
		productMap.put("rollit_power_fire_6", new ProductInfo(true));
		productMap.put("rollit_power_skip_15", new ProductInfo(true));
		productMap.put("rollit_power_skip_3", new ProductInfo(true));
		productMap.put("rollit_power_skip_35", new ProductInfo(true));
		productMap.put("rollit_power_skip_6", new ProductInfo(true));
		productMap.put("rollit_power_spin_15", new ProductInfo(true));
		productMap.put("rollit_power_spin_3", new ProductInfo(true));
		productMap.put("rollit_power_spin_35", new ProductInfo(true));
		productMap.put("rollit_power_spin_6", new ProductInfo(true));

		// The context must be the main activity. It is cast to Activity here and to MainActivity
		// below, and any other context throws ClassCastException.
		billing = new BillingHelper((Activity) context, productMap) {

			@Override
			public void onBillingReady() {
			}

			@Override
			public void onPurchaseFinished(PurchaseItem item, PurchaseResult result) {
				// Only successful purchases reach the callback; other results end here with no
				// notice to the caller.
				if (item.isSuccess())
					callback.onResult(result.getProductId());
			}
		};

		((MainActivity) context).setBillingHelper(billing);
	}

	@Override
	public void purchase(String message, ResultCallback cb) {
		callback = cb;
		billing.purchase(message, (Activity) context, 1);
	}

}
