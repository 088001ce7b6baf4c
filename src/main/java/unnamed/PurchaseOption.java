package unnamed;

/**
 * A way to pay that the account server lists: its name and its page.
 */
final class PurchaseOption {
	final String name, url;

	PurchaseOption(String name, String url) {
		this.name = name;
		this.url = url;
	}
}
