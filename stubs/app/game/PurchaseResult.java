// Stands in for the store billing helper's purchase result, which can't be had: it only names the
// product bought.
package app.game;

public class PurchaseResult {
	private final String productId;

	PurchaseResult(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
