package unnamed;

import bin.mt.mpro.BaseActivity;

/**
 * A running search that a second Back press within two seconds cancels (BackPressKeyListener).
 */
class SearchState {
	BaseActivity activity;
	boolean cancelled;
	long lastBackPressTime;
}
