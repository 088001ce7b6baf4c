/*
 * Callback for a product query: the list of products, or the exception that stopped it.
 */
package unnamed;

import java.util.List;

interface SkuListener {
	void onSuccess(List<SkuItem> items);

	void onError(Exception e);
}
