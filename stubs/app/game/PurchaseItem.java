// Stands in for the store billing helper's purchase record, which can't be had: it only tells
// whether the purchase succeeded.
package app.game;

public class PurchaseItem {
	private final boolean success;

	PurchaseItem(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}
}
