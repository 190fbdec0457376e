// Stands in for the store billing helper's product description, which can't be had. The stand-in
// store sells nothing, so it keeps no details.
package app.game;

public class ProductInfo {

	public ProductInfo(boolean consumable) {
	}
}
