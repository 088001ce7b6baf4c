package unnamed;

import java.util.List;

/**
 * Shows the store's products for choosing, or why they could not be had.
 */
final class ProductListCallback implements SkuListener {
	private final PurchaseMenu menu;

	ProductListCallback(PurchaseMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onSuccess(List<SkuItem> items) {
		PurchaseMenu.showSkuDialog(menu, items);
	}

	@Override
	public void onError(Exception e) {
		menu.activity.showError(e.getMessage(), false);
	}
}
