package bin.mt.mpro;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import bin.mt.ui.FastScrollerListView;
import bin.mt.ui.PaperToolbar;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppChooserDialog;
import unnamed.MenuIconTinter;
import unnamed.FtpServerDialog;
import unnamed.FileRecord;
import unnamed.ArscResult;
import unnamed.ActivityContext;
import unnamed.DualPaneManager;
import unnamed.FileListFragment;
import unnamed.FtpFileList;
import unnamed.UriResolver;
import unnamed.ViewAnimator;
import unnamed.AppStartup;
import unnamed.ImageCacheCleaner;
import unnamed.AboutController;
import unnamed.AccountView;
import unnamed.AppSettings;
import unnamed.ToolbarMenuInflater;
import unnamed.LoginForm;
import unnamed.PermissionHelper;
import unnamed.LoadingDialog;
import unnamed.ChecksumCalculator;
import unnamed.PrefsEditor;
import unnamed.PendingTasks;
import unnamed.BillingResponse;
import unnamed.ToolbarMenuListener;
import unnamed.PaperToolbarLongClick;
import unnamed.PaperToolbarClick;
import unnamed.ToolbarItemListener;
import unnamed.ThemeColorRunnable;
import unnamed.FabClickListener;
import unnamed.FabAnimatorListener;
import unnamed.ReloadPanesCallback;
import unnamed.BurgerDrawable;
import unnamed.ConfirmDialog;
import unnamed.MainLooperHandler;
import unnamed.ScrollToTopListener;
import unnamed.ToolbarNavListener;
import unnamed.ActivityResultTask;
import unnamed.ActionBarColorDrawable;
import unnamed.AgreementDismissTask;
import unnamed.UserAgreementDialog;
import unnamed.ThemeHelper;
import unnamed.MaterialMenuListener;
import unnamed.AppInitializer;
import unnamed.MaterialMenuController;
import unnamed.MenuIconBase;
import unnamed.MaterialStrokeStyle;
import unnamed.MenuIconState;
import unnamed.ErrorLogger;

public class Main extends BaseActivity implements View.OnLongClickListener, Runnable {
	// Public INSTANCE
	public static WeakReference<Main> instance;

	public static boolean leftPaneActive = true;

	// ui 핸들러
	public static final Handler mainHandler = new MainLooperHandler();
	/**
	 * Static and shared by every instance; entries wait here until the next resume after a pause.
	 */
	@SuppressLint("UseSparseArrays")
	public static final HashMap<Integer, Runnable> pendingRunnables = new HashMap<>();

	// views
	public FastScrollerListView leftList;
	public FastScrollerListView rightList;
	public View rightActionsView;
	public View leftActionsView;
	public View leftEmptyView;
	public View rightEmptyView;
	public View leftHeaderView;
	public View dividerView;
	public View leftPathView;
	public View rightPathView;
	public View rightHeaderView;
	private View rightToolbarView;
	public PaperToolbar bottomToolbar;
	private FloatingActionButton leftFab;
	private FloatingActionButton rightFab;
	private FloatingActionButton leftFabSecondary;
	private FloatingActionButton rightFabSecondary;
	public Toolbar topToolbar;
	public AccountView accountView;
	public AppChooserDialog chooserDialog = null;
	/**
	 * The chooser of the file lists' Share, kept apart from the one that opens files.
	 */
	public AppChooserDialog shareChooser;
	private boolean titleEnabled = true;
	public final ColorDrawable actionBarTint = new ActionBarColorDrawable(this);

	public MenuIconBase menuIcon;

	// managers
	public DualPaneManager pageManager;
	private long lastBackPressTime;
	public AboutController drawerController;
	private boolean wasPaused = false;

	// broadcast receivers
	private BroadcastReceiver storageReceiver;
	private BroadcastReceiver mountReceiver;

	// Thread Tag
	private final Thread uiThread = Thread.currentThread();

	// 플로팅 액션버튼 등장 및 퇴장 상태값
	private boolean leftFabsHidden = true;
	/**
	 * Both pairs start hidden, so the first showFabs call animates them in.
	 */
	private boolean rightFabsHidden = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Weak, so the static field never keeps a finished activity in memory.
		instance = new WeakReference<>(this);

		// The static flag survives recreation, so the left pane is made active again for each new
		// activity.
		leftPaneActive = true;

		// Must exist before initView, which hands pageManager.store to LoginForm.
		pageManager = new DualPaneManager(this, savedInstanceState);

		initialized = true;
		initView();
		initApp();
		showUserAgreement(this);
	}

	public static void showUserAgreement(final Main main) {
		if (!App.prefs.getBoolean("user_agreement", false)) {
			final UserAgreementDialog dialog = new UserAgreementDialog(main);
			// A newly built dialog must report firstShow; the flag is cleared before the
			// one-second dismiss task is posted.
			if (!dialog.firstShow) throw new IllegalStateException();
			dialog.firstShow = false;
			dialog.handler.postDelayed(new AgreementDismissTask(dialog), 1000L);
		}
	}

	/**
	 * Any exception in these startup steps closes the activity; the return value is always 0.
	 */
	public int initApp() {
		try {
			AppSettings.initialize();
			// 앱 초기화
			AppInitializer.init();
			// 앱 설정
			AppSettings.loadPreferences();
			// 어플 시작
			AppStartup.start(this);
			// The off-thread pass of run() attaches the toolbar listeners and posts the rest.
			new Thread(this).start();
		} catch (final Exception e) {
			finish();
		}
		return 0;
	}

	@SuppressLint("InlinedApi")
	private void initView() {
		ThemeHelper.init();
		ThemeHelper.accentDrawable.setColorFilter(ThemeHelper.createFilter(ThemeHelper.accentColor));
		ThemeHelper.addThemeListener(new ThemeColorRunnable(pageManager));

		setContentView(R.layout.activity_layout);

		leftList = (FastScrollerListView) findViewById(R.id.left_list);
		// 좌측 뷰 페이지
		rightList = (FastScrollerListView) findViewById(R.id.right_list);
		// 우측 뷰 페이지

		/* default fast-scroll buttons */
		leftList.setFastScrollEnabled(true);
		rightList.setFastScrollEnabled(true);
		// 좌측 뷰페이지 구성
		leftList.scrollerStyle = 0;
		// 우측 뷰페이지 구성
		rightList.scrollerStyle = 0;

		leftPathView = findViewById(R.id.left_path_bar);
		rightHeaderView = findViewById(R.id.right_toolbar_bounds);
		rightPathView = findViewById(R.id.right_path_bar);
		leftEmptyView = findViewById(R.id.left_empty_view);
		rightEmptyView = findViewById(R.id.right_empty_view);
		rightActionsView = findViewById(R.id.right_actions_bar);
		leftHeaderView = findViewById(R.id.left_toolbar_bounds);
		leftActionsView = findViewById(R.id.left_actions_bar);

		// 툴바 생성
		mainToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.main_toolbar);
		mainToolbar.setContentInsetStartWithNavigation(mainToolbar.getContentInsetStartWithNavigation() / 3);
		topToolbar = (android.support.v7.widget.Toolbar) findViewById(R.id.top_toolbar);
		topToolbar.setContentInsetStartWithNavigation(topToolbar.getContentInsetStartWithNavigation() / 3);
		// 화면 하단 툴바
		bottomToolbar = (PaperToolbar) findViewById(
				R.id.bottom_toolbar);
		// 툴바 설정
		setSupportActionBar(mainToolbar);

		// A blank title, so the toolbar has the title view that the long press needs below.
		setTitle(" ");
		mainToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleText);
		topToolbar.setTitle(topToolbar.getContext().getText(R.string.operation));
		topToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleText);

		accountView = new AccountView(topToolbar);
		LoginForm
				.attach(pageManager.store, this);
		new ToolbarMenuInflater(topToolbar.getContext())
				.inflate(R.menu.top_toolbar, topToolbar.getMenu());
		topToolbar.getMenu().findItem(R.id.operation).setIcon(ThemeHelper.operationIcon);
		topToolbar.getMenu().findItem(R.id.theme_select)
				.setIcon(ThemeHelper.themeIcon)
				.setTitle(ThemeHelper.darkTheme ? R.string.light_theme : R.string.dark_theme);
		if (!ThemeHelper.darkTheme) ThemeHelper.themeIcon.startTransition(50);

		topToolbar.setOverflowIcon(ThemeHelper.overflowIcon());

		leftFab = (FloatingActionButton) findViewById(R.id.up_fab_left);
		rightFab = (FloatingActionButton) findViewById(R.id.up_fab_right);
		leftFabSecondary = (FloatingActionButton) findViewById(R.id.fab_left_secondary);
		rightFabSecondary = (FloatingActionButton) findViewById(R.id.fab_right_secondary);

		final FabClickListener fabListener = new FabClickListener(this);
		leftFab.setOnClickListener(fabListener);
		rightFab.setOnClickListener(fabListener);
		leftFabSecondary.setOnClickListener(fabListener);
		rightFabSecondary.setOnClickListener(fabListener);

		// Dark themes draw the icon in light grey, light themes in opaque white (-1).
		menuIcon = (MenuIconBase) new BurgerDrawable(
				this, this, ThemeHelper.darkTheme ? 0xFFE0E0E0 : -1, MaterialStrokeStyle.THIN
		);
		final MaterialMenuController controller = menuIcon;
		controller.drawable.animationListener = new MaterialMenuListener();
		drawerController = new AboutController(pageManager.store);
		drawerController.initDrawer();

		// 툴바 구성요소 설정
		mainToolbar.setOnMenuItemClickListener(new ToolbarItemListener(Main.this));

		dividerView = findViewById(R.id.divider);

		setToolbarViews(new View[]{mainToolbar, rightToolbarView = findViewById(R.id.right_toolbar)});

		// the toolbar's title view is only reachable through reflection
		try {
			final Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
			titleField.setAccessible(true);
			final TextView titleView = (TextView) titleField.get(mainToolbar);
			// Ellipsizing at the start keeps the end of a long path visible; a long press copies
			// the focused page's path.
			titleView.setEllipsize(TextUtils.TruncateAt.START);
			titleView.setOnLongClickListener(this);
		} catch (final Exception e) {
			// If the field can't be read the title keeps its default behaviour and only the error
			// is logged.
			ErrorLogger.log(e);
		}
	}

	public static int getDrawableColor(final Drawable drawable) {
		if (drawable instanceof ColorDrawable)
			return ((ColorDrawable) drawable).getColor();
		// Any drawable that isn't a ColorDrawable reports 0.
		return 0;
	}

	public final int resolveThemeColor(final int resId) {
		final TypedValue value = new TypedValue();
		getTheme().resolveAttribute(resId, value, true);
		return value.data;
	}

	/**
	 * Drawables other than ColorDrawable are left unchanged.
	 */
	public static void setDrawableColor(final Drawable drawable, final int color) {
		if (drawable instanceof ColorDrawable) {
			((ColorDrawable) drawable).setColor(color);
		}
	}

	public static BroadcastReceiver setStorageReceiver(final Main activity, final BroadcastReceiver receiver) {
		activity.storageReceiver = receiver;
		return receiver;
	}

	public static BroadcastReceiver setMountReceiver(final Main activity, final BroadcastReceiver receiver) {
		activity.mountReceiver = receiver;
		return receiver;
	}

	public static BroadcastReceiver getStorageReceiver(final Main activity) {
		return activity.storageReceiver;
	}

	public static BroadcastReceiver getMountReceiver(final Main activity) {
		return activity.mountReceiver;
	}

	public static DualPaneManager getPageManager(final Main activity) {
		return activity.pageManager;
	}

	public static View getRightToolbarView(final Main activity) {
		return activity.rightToolbarView;
	}

	public static FloatingActionButton getLeftFabSecondary(final Main activity) {
		return activity.leftFabSecondary;
	}

	public static FloatingActionButton getRightFabSecondary(final Main activity) {
		return activity.rightFabSecondary;
	}

	public static FloatingActionButton getLeftFab(final Main activity) {
		return activity.leftFab;
	}

	public static FloatingActionButton getRightFab(final Main activity) {
		return activity.rightFab;
	}

	public final void switchPane(final boolean left) {
		boolean enabled = true;
		// Pane switching needs both pages; with either missing, back, forward and up are disabled
		// instead.
		if (pageManager.leftPage != null && pageManager.rightPage != null) {
			// Selecting the pane that is already active changes nothing.
			if (leftPaneActive != left) {
				leftPaneActive = left;
				final ActivityContext page = left ? pageManager.leftPage : pageManager.rightPage;
				page.onSelected();
				// Each view pair is shown for one pane and hidden for the other, so exactly one of
				// each pair is visible.
				leftPathView.setVisibility(leftPaneActive ? View.VISIBLE : View.GONE);
				rightHeaderView.setVisibility(leftPaneActive ? View.GONE : View.VISIBLE);
				rightPathView.setVisibility(leftPaneActive ? View.VISIBLE : View.GONE);
				leftEmptyView.setVisibility(leftPaneActive ? View.GONE : View.VISIBLE);
				rightEmptyView.setVisibility(leftPaneActive ? View.VISIBLE : View.GONE);
				rightActionsView.setVisibility(leftPaneActive ? View.GONE : View.VISIBLE);
				leftHeaderView.setVisibility(leftPaneActive ? View.GONE : View.VISIBLE);
				leftActionsView.setVisibility(leftPaneActive ? View.VISIBLE : View.GONE);
				// Indices 0, 1 and 3 are back, forward and up, matching the page's navigation
				// state.
				bottomToolbar.setItemEnabled(1, page.canGoForward());
				bottomToolbar.setItemEnabled(0, page.canGoBack());
				bottomToolbar.setItemEnabled(3, page.canGoUp());
				// Actions stay enabled in selection mode only when the page sets forceEnabled.
				if (!page.forceEnabled && page.selectionMode)
					enabled = false;
				bottomToolbar.setActionsEnabled(enabled);
			}
			return;
		}
		bottomToolbar.setItemEnabled(0, false);
		bottomToolbar.setItemEnabled(1, false);
		bottomToolbar.setItemEnabled(3, false);
	}

	// 하단 툴바 항목의 설명 표시
	public final boolean showToolbarHint() {
		// Returns false only when no page has focus; a press outside the handled slots still
		// returns true.
		final ActivityContext page = pageManager.focusedContext();
		if (page == null) return false;
		if (bottomToolbar.alternate) {
			final int index = bottomToolbar.pressedIndex;
			switch (index) {
				case 0:
				case 1:
				case 2:
				case 3: {
					// Slot 2 uses a different hint for file and FTP lists than for other page
					// types.
					final int[] hints = !(page instanceof FileListFragment) && !(page instanceof FtpFileList)
							? new int[]{R.string.nav_back, R.string.nav_forward, R.string.nav_show_menu, R.string.nav_up}
							: new int[]{R.string.nav_back, R.string.nav_forward, R.string.nav_copy, R.string.nav_up};
					final LoadingDialog hint = LoadingDialog.makeText(this, hints[index], 0);
					// Centres the hint over the pressed slot of five; e.g. width 1000 gives
					// offsets -400, -200, 0, 200, 400 for slots 0 to 4, and a height of 160 lifts
					// it by 200.
					hint.setOffset(bottomToolbar.getWidth() / 5 * (bottomToolbar.pressedIndex - 2),
							(int) (bottomToolbar.getHeight() * 1.25));
					hint.show();
					break;
				}
				// The fifth slot in this mode opens a dialog showing the page's current path
				// instead of a hint.
				case 4:
					new ConfirmDialog(this, this, page).titleRes(R.string.current_path).text(page.path).build().show(true);
					break;
				default:
					break;
			}
		} else {
			switch (bottomToolbar.pressedIndex) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4: {
					final int index = bottomToolbar.pressedIndex;
					final LoadingDialog hint = LoadingDialog.makeText(this,
							new int[]{R.string.menu_select_all, R.string.invert_selection, R.string.cancel, R.string.bar_actions, R.string.bar_more}[index], 0);
					hint.setOffset(bottomToolbar.getWidth() / 5 * (bottomToolbar.pressedIndex - 2),
							(int) (bottomToolbar.getHeight() * 1.25));
					hint.show();
					break;
				}
				default:
					break;
			}
		}
		return true;
	}

	// 뒤로 가기 처리, 루트에서 두 번 누르면 종료
	public final void handleBack() {
		final ActivityContext page = pageManager.focusedContext();
		if (page != null) {
			// A path of at most one character counts as the root. Pressing back twice there within
			// 2000 ms saves the paths and exits; the first press only shows a toast and records
			// the time.
			if (!page.selectionMode && page instanceof FileListFragment && page.path.length() <= 1) {
				if (System.currentTimeMillis() - lastBackPressTime < 2000L) {
					saveLastPaths();
					pageManager.release();
					exitApp();
					return;
				}
				showToast(R.string.press_back_to_exit);
				lastBackPressTime = System.currentTimeMillis();
				return;
			}
			page.goUp();
		}
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (drawerController != null)
			drawerController.drawerOpen = drawerController.drawerLayout.isDrawerOpen(8388611);

		final MaterialMenuController icon = menuIcon;
		// Icon state is restored only when recreating from a saved bundle; a missing name falls
		// back to BURGER.
		if (savedInstanceState == null) return;
		final String iconState = savedInstanceState.getString("material_menu_icon_state");
		icon.iconState = MenuIconState.valueOf(iconState == null ? MenuIconState.BURGER.name() : iconState);
		icon.drawable.setIconState(icon.iconState);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		MenuIconTinter.setShowAsAction(menu.addSubMenu(0, R.string.file_menu_label, 0, R.string.file_menu_label)
				.setIcon(ThemeHelper.moreIcon).getItem(), 2);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item == null) return false;

		switch (item.getItemId()) {
			case R.string.file_menu_label:
				// The submenu is rebuilt on every open: cleared, then the page's items, then the
				// navigation and exit entries last.
				final SubMenu subMenu = item.getSubMenu();
				subMenu.clear();
				final ActivityContext page = pageManager.focusedContext();
				if (page != null) page.addMenuItems(subMenu);
				subMenu.add(0, R.string.nav_menu_label, 0, R.string.nav_menu_label)
						.setIcon(ThemeHelper.drawerIcon);
				subMenu.add(0, R.string.exit, 0, R.string.exit)
						.setIcon(ThemeHelper.exitIcon);
				break;
			case R.string.nav_menu_label:
				drawerController.toggleDrawer();
				break;
			case R.string.exit:
				// 액티비티 설정 저장
				saveLastPaths();
				pageManager.release();
				// 어플 종료
				exitApp();
				break;
			default:
				final ActivityContext page2 = pageManager.focusedContext();
				if (page2 != null) page2.onMenuItemSelected(item);
				break;
		}
		return true;
	}

	@Override
	public boolean onLongClick(final View v) {
		final ActivityContext page = pageManager.focusedContext();
		if (page != null) {
			copyText(page.path, R.string.action_mode);
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back is always consumed; with released pages it does nothing.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (drawerController != null && !pageManager.released) {
				if (drawerController.drawerLayout.isDrawerOpen(8388611))
					drawerController.closeDrawer();
				else
					handleBack();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		boolean settingsChanged = false;
		switch (requestCode) {
			case 1003:
				final BillingResponse response = pageManager.store.helper;
				// A purchase is handled only when billing setup is done and the result has data;
				// absent extras count as response code 0.
				if (!response.isReady() || data == null) break;
				final Bundle extras = data.getExtras();
				final int ret = extras == null ? 0 : BillingResponse.getResponseCode(extras);
				if (resultCode == RESULT_OK && ret == 0) {
					// 팝업 표시
					PendingTasks.showProgress(this);
					response.handlePurchase(this,
							data.getStringExtra("INAPP_PURCHASE_DATA"),
							data.getStringExtra("INAPP_DATA_SIGNATURE"));
				} else if (resultCode == RESULT_CANCELED) showToast(R.string.cancelled);
				else showToast(getString(R.string.purchase_error, resultCode, ret));
				break;
			case 1002:
				// The tree URI is kept only for an OK result on API 21 or newer.
				if (resultCode != RESULT_OK || Build.VERSION.SDK_INT < 21) break;
				UriResolver.saveTreeUri(this, data.getData());
				break;
			case 1001:
				AppSettings.showZipThumbnail = App.prefs.getBoolean("show_zip_thumbnail", true);
				AppSettings.showHiddenFiles = App.prefs.getBoolean("show_hidden_file", true);
				AppSettings.zipBackOperation = App.prefs.getString("zip_back_operation", "1").equals("1");

				try {
					AppSettings.fileMenuStyle =
							Integer.valueOf(App.prefs.getString("file_menu_style", "0"));
				} catch (final NumberFormatException e) {
					AppSettings.fileMenuStyle = 0;
				}

				try {
					// A non-numeric format leaves the current date format unchanged.
					ChecksumCalculator.setDateFormat(
							Integer.valueOf(App.prefs.getString("date_time_format", "0")));
				} catch (final NumberFormatException e) {
				}


				int fileListSize;
				try {
					fileListSize = Integer.valueOf(App.prefs.getString("file_list_size", "1"));
				} catch (final NumberFormatException e) {
					fileListSize = 1;
				}

				int fileNameMaxLine;
				try {
					fileNameMaxLine =
							Integer.valueOf(App.prefs.getString("file_name_max_line", "2"));
				} catch (final NumberFormatException e) {
					fileNameMaxLine = 1;
				}
				final boolean disablePermissionInList = App.prefs
						.getBoolean("disable_permission_in_list", false);
				// Only changes to list size, name line count and the permission column mark the
				// lists for reload.
				if (fileListSize != AppSettings.textSizeLevel) {
					AppSettings.textSizeLevel = fileListSize;
					settingsChanged = true;
				}
				if (fileNameMaxLine != AppSettings.maxLines) {
					AppSettings.maxLines = fileNameMaxLine;
					settingsChanged = true;
				}
				if (disablePermissionInList != AppSettings.disablePermissionInList) {
					AppSettings.disablePermissionInList = disablePermissionInList;
					settingsChanged = true;
				}

				// Recreation rebuilds everything, so it takes precedence over reloading the pages.
				if (MainPreferences.needRecreate) {
					recreate();
					break;
				}

				if (!settingsChanged) break;
				pageManager.leftPage.reload();
				pageManager.rightPage.reload();
				break;

			// 액션아이템
			case 1000:
				// Only result code 1 is handled; the "id" and "name" extras are read before the
				// bundle is cleared, and the task runs only when a name list is present.
				if (resultCode != 1) break;

				final Bundle bundle = data.getExtras();
				final int id = bundle.getInt("id");
				final ArrayList<String> items = bundle.getStringArrayList("name");
				bundle.clear();
				if (items != null) new ActivityResultTask(this, id, items).run();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pageManager.store.helper.dispose();
		pageManager.release();
		if (FtpServerDialog.isRunning()) FtpServerDialog.stopServer();
		if (mountReceiver != null)
			unregisterReceiver(mountReceiver);
		if (storageReceiver != null)
			unregisterReceiver(storageReceiver);
		// The static reference is dropped so other code no longer reaches a destroyed activity.
		instance = null;
		// The map is static and outlives this activity, so it is cleared here to keep work queued
		// for this instance from running in the next one.
		pendingRunnables.clear();
	}

	// Save Last Path //
	private void saveLastPaths() {
		// Does nothing once the pages are released. The page on the left is saved as
		// "last_path_left": a hidden first page yields the left slot only to a visible second page
		// marked onLeft.
		if (pageManager.released) return;
		if (pageManager.firstPage.suppressLoad) {
			if (!pageManager.secondPage.suppressLoad && pageManager.secondPage.leftPane)
				App.prefs.edit()
						.putString("last_path_left", pageManager.secondPage.path)
						.putString("last_path_right", pageManager.firstPage.path)
						.apply();
			else App.prefs.edit()
					.putString("last_path_left", pageManager.firstPage.path)
					.putString("last_path_right", pageManager.secondPage.path)
					.apply();
		} else if (pageManager.firstPage.leftPane) App.prefs.edit()
				.putString("last_path_left", pageManager.firstPage.path)
				.putString("last_path_right", pageManager.secondPage.path)
				.apply();
		else App.prefs.edit()
				.putString("last_path_left", pageManager.secondPage.path)
				.putString("last_path_right", pageManager.firstPage.path)
				.apply();
	}

	// 앱 종료 메소드 //
	public final void exitApp() {
		// FTP 닫기 //
		if (FtpServerDialog.isRunning()) FtpServerDialog.stopServer();
		AppStartup.stop();
		// 메인 액티비티 종료 //
		finish();
	}

	// 파일 열기 메소드 //
	public final void openFile(final File file, String mime) {
		// 선언되지 않았다면 //
		if (chooserDialog == null)
			chooserDialog = new AppChooserDialog(this);
		final AppChooserDialog dialog = chooserDialog;
		final Uri uri = Uri.fromFile(file);
		// Without a known type the wildcard lets any viewer app be offered.
		if (mime == null)
			mime = "*/*";
		dialog.intent = new Intent();
		dialog.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialog.intent.setAction(Intent.ACTION_VIEW);
		dialog.intent.setDataAndType(uri, mime);
		dialog.neutralVisible = true;
		dialog.mimeType = mime;
		dialog.uri = uri;
		dialog.titleRes = R.string.can_not_find_app;
		dialog.show();
	}

	public final void setTitlePath(final String path) {
		// Once a null path arrives, title updates stay off for the life of this activity.
		if (path == null)
			titleEnabled = false;
		if (titleEnabled)
			mainToolbar.setSubtitle(path);
	}

	public final void hideFabs(final boolean left, final boolean fade) {
		if (left) {
			// The hidden flag is set before animating, so repeated calls during the animation are
			// ignored.
			if (leftFabsHidden) return;
			leftFabsHidden = true;
		} else {
			if (rightFabsHidden) return;
			rightFabsHidden = true;
		}
		final FloatingActionButton first = left ? leftFab : rightFab;
		final FloatingActionButton second = left ? leftFabSecondary : rightFabSecondary;
		final AnimatorSet set = new AnimatorSet().setDuration(200L);
		if (fade) {
			set.playTogether(ObjectAnimator.ofFloat(first, "alpha", 1.0F, 0.0F),
					ObjectAnimator.ofFloat(second, "alpha", 1.0F, 0.0F));
		} else {
			final ViewGroup.MarginLayoutParams firstParams = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
			final ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(first, "translationY",
					0.0F, first.getHeight() + firstParams.topMargin + firstParams.bottomMargin);
			final ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
			final ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(second, "translationY",
					0.0F, second.getHeight() + secondParams.topMargin + secondParams.bottomMargin);
			set.setInterpolator(new AccelerateInterpolator());
			set.playTogether(firstAnimator, secondAnimator);
		}
		// The listener receives both buttons to act on them once the animation ends.
		set.addListener(new FabAnimatorListener(this, first, second));
		set.start();
	}

	public final void showFabs(final boolean left) {
		if (left) {
			if (!leftFabsHidden) return;
			leftFabsHidden = false;
		} else {
			if (!rightFabsHidden) return;
			rightFabsHidden = false;
		}
		final FloatingActionButton first = left ? leftFab : rightFab;
		final FloatingActionButton second = left ? leftFabSecondary : rightFabSecondary;
		first.setVisibility(View.VISIBLE);
		second.setVisibility(View.VISIBLE);
		final ViewGroup.MarginLayoutParams firstParams = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
		final float firstOffset = first.getHeight() + firstParams.topMargin + firstParams.bottomMargin;
		// Starts the buttons off-screen by the same offset hideFabs uses, and resets alpha since a
		// fade-out may have left it at 0.
		ViewAnimator.setTranslationY(first, firstOffset);
		ViewAnimator.setAlpha(first, 1.0F);
		final ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(first, "translationY", firstOffset, 0.0F);
		final ViewGroup.MarginLayoutParams secondParams = (ViewGroup.MarginLayoutParams) second.getLayoutParams();
		final float secondOffset = second.getHeight() + secondParams.topMargin + secondParams.bottomMargin;
		ViewAnimator.setTranslationY(second, secondOffset);
		ViewAnimator.setAlpha(second, 1.0F);
		final ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(second, "translationY", secondOffset, 0.0F);
		final AnimatorSet set = new AnimatorSet().setDuration(200L);
		set.setInterpolator(new DecelerateInterpolator());
		set.playTogether(firstAnimator, secondAnimator);
		set.start();
	}

	@Override
	public void onSaveInstanceState(final Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// Saved by enum name so onPostCreate can rebuild it with valueOf.
		bundle.putString("material_menu_icon_state", menuIcon.iconState.name());
		pageManager.saveState(bundle);
	}

	@Override
	protected void onPause() {
		// 일시중지
		super.onPause();

		wasPaused = true;

		// 마지막 경로 저장
		saveLastPaths();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// This request code reruns the URI permission restore; all others go to the superclass.
		if (requestCode == 23678) {
			restoreUriPermissions();
			return;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Skipped on the first resume after onCreate; only a return from a pause refreshes the
		// pages and runs queued work.
		if (wasPaused) {
			wasPaused = false;

			try {
				if (!pageManager.released) {
					if (pageManager.leftPage != null)
						if (pageManager.leftPage instanceof FileListFragment)
							pageManager.leftPage.update(FileRecord.latest());

					if (pageManager.rightPage != null)
						if (pageManager.rightPage instanceof FileListFragment)
							pageManager.rightPage.update(FileRecord.latest());

					if (pageManager.leftPage != null)
						if (pageManager.leftPage instanceof ArscResult)
							pageManager.leftPage.update(FileRecord.latestArchive());

					if (pageManager.rightPage != null)
						if (pageManager.rightPage instanceof ArscResult)
							pageManager.rightPage.update(FileRecord.latestArchive());
				}
			} catch (final Throwable th) {
				App.crashHandler.uncaughtException(null, th);
				// A failed page refresh is reported to the crash handler and closes the activity
				// instead of leaving stale lists.
				finish();
			}

			// do pending operations //
			if (pendingRunnables.size() > 0) {
				// Runs a snapshot and clears the map first, so a runnable that queues new work
				// neither disturbs this loop nor runs now; that work waits for the next resume.
				final ArrayList<Runnable> runnables = new ArrayList<>(pendingRunnables.values());
				pendingRunnables.clear();
				for (final Runnable runnable : runnables)
					if (runnable != null) runnable.run();
			}

			ImageCacheCleaner.runIfNeeded();
		}
	}

	@Override
	public void run() {
		// is runnable called within activity's thread?
		if (uiThread != Thread.currentThread()) {
			// Off the UI thread this re-posts itself, so the settings refresh and permission
			// restore below always run on the UI thread; the toolbar listeners are attached only
			// during this first, off-thread pass.
			runOnUiThread(this);
			bottomToolbar.setOnLongClickListener(new PaperToolbarLongClick(this));
			bottomToolbar.setOnClickListener(new PaperToolbarClick(this));
			topToolbar.setOnMenuItemClickListener(new ToolbarMenuListener(this));
			topToolbar.setOnClickListener(new ScrollToTopListener(this));
			topToolbar.setNavigationOnClickListener(new ToolbarNavListener(this));
			return;
		}

		try {
			AppSettings.refresh();
			restoreUriPermissions();
		} catch (final Throwable th) {
			App.crashHandler.uncaughtException(null, th);
			finish();
		}
	}

	private void restoreUriPermissions() {
		if (UriResolver.isAvailable()) {
			final ArrayList<String> extraInvalidated = new ArrayList<>();
			final ContentResolver contentResolver = getContentResolver();
			// Rescans from the start whenever the settings map changes mid-iteration, so every
			// "uri_" entry is checked against one consistent pass.
			while (true) {
				try {
					for (final Object e : App.prefs.map.entrySet()) {
						final Map.Entry entry = (Map.Entry) e;
						final String key = (String) entry.getKey();
						// Only String values under keys starting with "uri_" are treated as saved
						// URIs; any whose persistable read/write grant can't be retaken is
						// removed.
						if (!key.startsWith("uri_")) continue;
						if (!(entry.getValue() instanceof String)) continue;
						// uri 재확인
						final Uri uri = Uri.parse((String) entry.getValue());
						try {
							contentResolver.takePersistableUriPermission(uri,
									Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						} catch (final Throwable th) {
							extraInvalidated.add((String) entry.getKey());
						}
					}
				} catch (final ConcurrentModificationException e) {
					// Drops keys gathered by the aborted pass so no key is listed twice on the
					// retry.
					extraInvalidated.clear();
					continue;
				}
				break;
			}
			// Keys are removed only after the scan finishes, so the map is never modified while it
			// is being iterated.
			if (!extraInvalidated.isEmpty()) {
				final PrefsEditor prefs = App.prefs.edit();
				for (final String key : extraInvalidated)
					prefs.remove(key);
				prefs.apply();
			}
		}
		PermissionHelper.checkPermissions(this, new ReloadPanesCallback(this));
	}

	/**
	 * Shows an open page in the active pane.
	 */
	public final void selectPage(final int index) {
		pageManager.selectPage(index, leftPaneActive);
	}

	public static void postOnUi(final Runnable runnable) {
		mainHandler.post(runnable);
	}

	public static void postOnUiDelayed(final Runnable runnable, final long delayMillis) {
		mainHandler.postDelayed(runnable, delayMillis);
	}

	/**
	 * Opens a web address; where nothing can, copies it and shows the message.
	 */
	public void openLink(final String url, final int copiedMessage) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (final Exception e) {
			copyText(url, copiedMessage);
		}
	}

	/**
	 * Recurses depth-first. A BinImage always goes to views4 whatever its id; a view whose id
	 * matches but has the wrong type is skipped and never descended into.
	 */
	public static void collectViews(final ArrayList<TextView> views1, final ArrayList<TextView> views2,
									final ArrayList<ImageView> views3, final ArrayList<BinImage> views4,
									final ViewGroup group) {
		final int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View v = group.getChildAt(i);
			if (v instanceof BinImage) {
				views4.add((BinImage) v);
				continue;
			}
			switch (v.getId()) {
				case R.id.item_time:
				case R.id.item_date:
					if (!(v instanceof TextView)) break;
					views1.add((TextView) v);
					break;
				case R.id.item_size:
				case R.id.item_name:
				case R.id.item_details:
				case R.id.item_count:
					if (!(v instanceof TextView)) break;
					views2.add((TextView) v);
					break;
				case R.id.item_icon:
					if (!(v instanceof ImageView)) break;
					views3.add((ImageView) v);
					break;
				default:
					// Only views with no listed id are searched for nested matches.
					if (!(v instanceof ViewGroup)) break;
					collectViews(views1, views2, views3, views4, (ViewGroup) v);
					break;
			}
		}
	}
}
