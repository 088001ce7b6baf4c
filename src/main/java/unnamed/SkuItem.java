package unnamed;

/**
 * A store product as Play describes it.
 */
final class SkuItem {
	final String productId, title, description, price;

	SkuItem(String productId, String title, String description, String price) {
		this.productId = productId;
		this.title = title;
		this.description = description;
		this.price = price;
	}
}
