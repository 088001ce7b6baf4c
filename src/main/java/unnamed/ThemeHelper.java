/*
 * Holds global theme state: static colours resolved from the current activity theme, shared
 * drawables tinted to match, and a list of Runnables told about theme switches. init reads the
 * saved dark flag and applies it to Main. setDarkTheme later flips the flag and saves it,
 * snapshots the old colours into the prev fields, reapplies the theme and runs every listener.
 * applyTheme is the one place that reads theme attributes into the colour fields and retints the
 * 32 shared icons, so it has to run after the activity's theme is set. The drawables load when the
 * class is first used, so App.instance must exist by then.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.TypedValue;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public final class ThemeHelper {
    /**
     * Starts true but is overwritten from preferences by updateDarkModeAlpha; the diff page also
     * reads it to pick its stylesheet.
     */
    public static boolean darkTheme = true;
    public static int bgColor;
    public static int accentColor;
    /**
     * The prev fields hold the colours in force just before the last switch made by setDarkTheme;
     * filterColor and accentColor get no snapshot.
     */
    public static int prevOutlineColor;
    public static int filterColor;
    public static int prevDividerColor;
    public static int prevRippleColor;
    public static int prevIconColor;
    public static int prevSurfaceColor;
    public static int prevSecondaryColor;
    /**
     * Counts the real switches made by setDarkTheme; it starts at 0 and only increases.
     */
    public static int themeVersion;
    public static int surfaceColor;
    public static int primaryColor;
    public static int outlineColor;
    /**
     * Style resource matching darkTheme, set by updateDarkModeAlpha and by setDarkTheme.
     */
    public static int themeResId;
    public static int dividerColor;
    public static int iconColor;
    public static int secondaryColor;
    public static int prevPrimaryColor;
    public static int rippleColor;
    public static int prevBgColor;
    /**
     * One TypedValue is reused by both resolve methods, so each result is read out at once, before
     * the next resolve overwrites it.
     */
    private static final TypedValue typedValue = new TypedValue();
    /**
     * Filled by addThemeListener and run in order after each switch; only clearThemeListeners
     * removes entries.
     */
    private static final ArrayList<Runnable> themeListeners = new ArrayList<>();

    /**
     * These are single shared instances, so an alpha or filter set on one shows everywhere it is
     * drawn.
     */
    public static final Drawable backIconDark = App.instance.loadDrawable(R.drawable.ic_back_dark);
    public static final Drawable backIconLight = App.instance.loadDrawable(R.drawable.ic_back_light);
    public static final Drawable alphaIconDark = App.instance.loadDrawable(R.drawable.ic_up_dark);
    public static final Drawable alphaIconLight = App.instance.loadDrawable(R.drawable.ic_up_light);
    public static final Drawable homeIconLight = App.instance.loadDrawable(R.drawable.ic_home_light);
    public static final Drawable homeIconDark = App.instance.loadDrawable(R.drawable.ic_home_dark);
    /**
     * Cross-fades between the light and dark theme icons; cross-fade is switched on once in the
     * static block below.
     */
    public static final TransitionDrawable crossFadeIcon = new TransitionDrawable(new Drawable[]{App.instance.loadDrawable(R.drawable.ic_theme_light), App.instance.loadDrawable(R.drawable.ic_theme_dark)});

    static {
        crossFadeIcon.setCrossFadeEnabled(true);
    }

    public static void clearThemeListeners() {
        themeListeners.clear();
    }

    /**
     * Returns the raw data of attribute i, which for a colour attribute is the packed ARGB int;
     * passing true follows references to the final value.
     */
    public static int resolveAttrData(int i, Resources.Theme theme) {
        theme.resolveAttribute(i, typedValue, true);
        return typedValue.data;
    }

    /**
     * Returns the resource id behind mtThemeResource rather than its data, since that attribute
     * points at a resource.
     */
    public static int resolveAttrResId(Resources.Theme theme) {
        theme.resolveAttribute(R.attr.mtThemeResource, typedValue, true);
        return typedValue.resourceId;
    }

    /**
     * SRC_IN keeps the drawable's alpha shape and replaces its colour with i.
     */
    public static ColorFilter createFilter(int i) {
        return new PorterDuffColorFilter(i, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Reads the saved flag, which defaults to false, and chooses themeResId. It also sets alphas
     * on four shared icons: 230 or 210 in dark mode and full 255 in light mode.
     */
    public static void updateDarkModeAlpha() {
        int i;
        darkTheme = App.prefs.getBoolean("theme_dark", false);
        if (darkTheme) {
            i = R.style.AppTheme_Dark;
        } else {
            i = R.style.AppTheme;
        }
        themeResId = i;
        if (darkTheme) {
            alphaIconDark.setAlpha(230);
            alphaIconLight.setAlpha(230);
            backIconLight.setAlpha(210);
            homeIconDark.setAlpha(210);
            return;
        }
        alphaIconDark.setAlpha(255);
        alphaIconLight.setAlpha(255);
        backIconLight.setAlpha(255);
        homeIconDark.setAlpha(255);
    }

    public static void applyTheme(BaseActivity baseActivity) {
        Resources.Theme theme = baseActivity.getTheme();
        // Field-to-attribute pairs are fixed only here, for example bgColor from mtTextColor and
        // iconColor from mtSelectionColor, so every reader of a field gets the attribute chosen on
        // its line.
        bgColor = resolveAttrData(R.attr.mtTextColor, theme);
        primaryColor = resolveAttrData(R.attr.mtSecondaryTextColor, theme);
        outlineColor = resolveAttrData(R.attr.mtHighlightTextColor, theme);
        iconColor = resolveAttrData(R.attr.mtSelectionColor, theme);
        secondaryColor = resolveAttrData(R.attr.mtSecondaryColor, theme);
        dividerColor = resolveAttrData(R.attr.mtDividerColor, theme);
        surfaceColor = resolveAttrData(R.attr.mtSurfaceColor, theme);
        filterColor = resolveAttrData(R.attr.mtIconTint, theme);
        accentColor = resolveAttrData(R.attr.mtAccentColor, theme);
        rippleColor = resolveAttrData(R.attr.mtRippleColor, theme);
        // One filter built from filterColor, the mtIconTint attribute, is shared by all 32 tint
        // icons; untintedIcon is not among them.
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(filterColor, PorterDuff.Mode.SRC_IN);
        tintIcon01.setColorFilter(porterDuffColorFilter);
        tintIcon02.setColorFilter(porterDuffColorFilter);
        tintIcon03.setColorFilter(porterDuffColorFilter);
        tintIcon04.setColorFilter(porterDuffColorFilter);
        tintIcon05.setColorFilter(porterDuffColorFilter);
        tintIcon06.setColorFilter(porterDuffColorFilter);
        tintIcon07.setColorFilter(porterDuffColorFilter);
        tintIcon08.setColorFilter(porterDuffColorFilter);
        tintIcon09.setColorFilter(porterDuffColorFilter);
        tintIcon10.setColorFilter(porterDuffColorFilter);
        tintIcon11.setColorFilter(porterDuffColorFilter);
        tintIcon12.setColorFilter(porterDuffColorFilter);
        tintIcon13.setColorFilter(porterDuffColorFilter);
        tintIcon14.setColorFilter(porterDuffColorFilter);
        tintIcon15.setColorFilter(porterDuffColorFilter);
        tintIcon16.setColorFilter(porterDuffColorFilter);
        tintIcon17.setColorFilter(porterDuffColorFilter);
        tintIcon18.setColorFilter(porterDuffColorFilter);
        tintIcon19.setColorFilter(porterDuffColorFilter);
        tintIcon20.setColorFilter(porterDuffColorFilter);
        tintIcon21.setColorFilter(porterDuffColorFilter);
        tintIcon22.setColorFilter(porterDuffColorFilter);
        tintIcon23.setColorFilter(porterDuffColorFilter);
        tintIcon24.setColorFilter(porterDuffColorFilter);
        tintIcon25.setColorFilter(porterDuffColorFilter);
        tintIcon26.setColorFilter(porterDuffColorFilter);
        tintIcon27.setColorFilter(porterDuffColorFilter);
        tintIcon28.setColorFilter(porterDuffColorFilter);
        tintIcon29.setColorFilter(porterDuffColorFilter);
        tintIcon30.setColorFilter(porterDuffColorFilter);
        tintIcon31.setColorFilter(porterDuffColorFilter);
        tintIcon32.setColorFilter(porterDuffColorFilter);
        // Only Main has a menuIcon to recolour; any other activity gets only the alpha change
        // below.
        Main main = null;
        if (baseActivity instanceof Main) {
            main = (Main) baseActivity;
        }
        // backIconDark's alpha is set here rather than in updateDarkModeAlpha, and the menu icon
        // gets one fixed colour for each mode.
        if (darkTheme) {
            backIconDark.setAlpha(210);
            if (main != null && main.menuIcon != null) {
                main.menuIcon.setColor(-1710619);
                return;
            }
            return;
        }
        backIconDark.setAlpha(255);
        if (main != null && main.menuIcon != null) {
            main.menuIcon.setColor(-1);
        }
    }

    public static void setDarkTheme(BaseActivity baseActivity, boolean dark) {
        int i;
        // Returns at once when the requested mode is already current, so listeners, themeVersion
        // and the preference change only on a real switch.
        if (darkTheme != dark) {
            darkTheme = dark;
            // The old colours are copied before applyTheme overwrites them, so listeners can read
            // both the old and the new values.
            prevBgColor = bgColor;
            prevPrimaryColor = primaryColor;
            prevOutlineColor = outlineColor;
            prevIconColor = iconColor;
            prevSecondaryColor = secondaryColor;
            prevDividerColor = dividerColor;
            prevSurfaceColor = surfaceColor;
            prevRippleColor = rippleColor;
            // apply saves the preference in the background, and the in-memory flag is already
            // updated, so the rest of this method does not wait for storage.
            App.prefs.edit().putBoolean("theme_dark", darkTheme).apply();
            themeVersion++;
            if (darkTheme) {
                i = R.style.AppTheme_Dark;
            } else {
                i = R.style.AppTheme;
            }
            themeResId = i;
            // The theme has to be on the activity before applyTheme, which resolves attributes
            // from it; in the other order the colours would come from the old theme.
            baseActivity.setTheme(themeResId);
            applyTheme(baseActivity);
            AppSettings.notifyChanged();
            // Listeners run synchronously on the caller's thread in registration order, after the
            // colour fields hold the new values.
            Iterator it = themeListeners.iterator();
            while (it.hasNext()) {
                ((Runnable) it.next()).run();
            }
            // Drops the support library's tint lists, which were resolved under the old theme
            try {
                // A missing field or an access failure is only logged, and the switch above still
                // stands.
                Field declaredField = AppCompatDrawableManager.class.getDeclaredField("mTintLists");
                declaredField.setAccessible(true);
                declaredField.set(ColorUtils.getInstance(), null);
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
    }

    /**
     * Duplicates are allowed, so a Runnable added twice runs twice per switch; single entries
     * cannot be removed.
     */
    public static void addThemeListener(Runnable runnable) {
        themeListeners.add(runnable);
    }

    public static Drawable getHomeIcon() {
        if (DeviceUtils.usesLightIcons()) {
            return homeIconLight;
        }
        return alphaIconLight;
    }

    /**
     * A new filter is built on each call from the current accentColor, so it reflects the latest
     * applyTheme.
     */
    public static ColorFilter createAccentFilter() {
        return new PorterDuffColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Static initialisation runs in source order, so these load after the static block above, and
     * all of them are ready before any method of the class can run.
     */
    public static final Drawable tintIcon01 = App.instance.loadDrawable(R.drawable.ic_home);
    public static final Drawable tintIcon02 = App.instance.loadDrawable(R.drawable.ic_refresh);
    public static final Drawable tintIcon03 = App.instance.loadDrawable(R.drawable.ic_sort);
    public static final Drawable tintIcon04 = App.instance.loadDrawable(R.drawable.ic_exit);
    public static final Drawable tintIcon05 = App.instance.loadDrawable(R.drawable.ic_select_all);
    public static final Drawable tintIcon06 = App.instance.loadDrawable(R.drawable.ic_view_options);
    public static final Drawable tintIcon07 = App.instance.loadDrawable(R.drawable.ic_sort_presets);
    public static final Drawable tintIcon08 = App.instance.loadDrawable(R.drawable.ic_paste);
    public static final Drawable tintIcon09 = App.instance.loadDrawable(R.drawable.ic_bookmark);
    public static final Drawable tintIcon10 = App.instance.loadDrawable(R.drawable.ic_download);
    public static final Drawable tintIcon11 = App.instance.loadDrawable(R.drawable.ic_archive);
    public static final Drawable tintIcon12 = App.instance.loadDrawable(R.drawable.ic_copy);
    public static final Drawable tintIcon13 = App.instance.loadDrawable(R.drawable.ic_rename);
    public static final Drawable tintIcon14 = App.instance.loadDrawable(R.drawable.ic_move);
    public static final Drawable tintIcon15 = App.instance.loadDrawable(R.drawable.ic_delete);
    public static final Drawable tintIcon16 = App.instance.loadDrawable(R.drawable.ic_extract);
    public static final Drawable tintIcon17 = App.instance.loadDrawable(R.drawable.ic_compress);
    public static final Drawable tintIcon18 = App.instance.loadDrawable(R.drawable.ic_properties);
    public static final Drawable tintIcon19 = App.instance.loadDrawable(R.drawable.ic_share);
    public static final Drawable tintIcon20 = App.instance.loadDrawable(R.drawable.ic_open);
    public static final Drawable tintIcon21 = App.instance.loadDrawable(R.drawable.ic_tools);
    public static final Drawable tintIcon22 = App.instance.loadDrawable(R.drawable.ic_close);
    public static final Drawable tintIcon23 = App.instance.loadDrawable(R.drawable.ic_compare);
    public static final Drawable tintIcon24 = App.instance.loadDrawable(R.drawable.ic_overflow);
    public static final Drawable tintIcon25 = App.instance.loadDrawable(R.drawable.ic_more);
    public static final Drawable tintIcon26 = App.instance.loadDrawable(R.drawable.ic_mount);
    public static final Drawable tintIcon27 = App.instance.loadDrawable(R.drawable.ic_new_folder);
    public static final Drawable tintIcon28 = App.instance.loadDrawable(R.drawable.ic_operation);
    public static final Drawable tintIcon29 = App.instance.loadDrawable(R.drawable.ic_drawer);
    public static final Drawable tintIcon30 = App.instance.loadDrawable(R.drawable.ic_dex);
    public static final Drawable tintIcon31 = App.instance.loadDrawable(R.drawable.ic_settings);
    public static final Drawable tintIcon32 = App.instance.loadDrawable(R.drawable.ic_info);
    public static final Drawable untintedIcon = App.instance.loadDrawable(R.drawable.ic_accent_mark);

    /**
     * The names below are aliases of the drawables above, not new instances, so a tint or alpha
     * set on one shows on its alias. folderIcon shares sortIcon's drawable, tintIcon21, 22 and 27
     * have no alias, and tintIcon24 is reached only through overflowIcon.
     */
    public static final TransitionDrawable themeIcon = crossFadeIcon;
    /**
     * Not tinted with the others: Main gives it the accent color.
     */
    public static final Drawable accentDrawable = untintedIcon;
    public static final Drawable homeIcon = tintIcon01;
    public static final Drawable refreshIcon = tintIcon02;
    public static final Drawable sortIcon = tintIcon03;
    public static final Drawable folderIcon = tintIcon03;
    public static final Drawable exitIcon = tintIcon04;
    public static final Drawable selectAllIcon = tintIcon05;
    public static final Drawable newFileIcon = tintIcon06;
    public static final Drawable sortPresetIcon = tintIcon07;
    public static final Drawable pasteIcon = tintIcon08;
    public static final Drawable bookmarkIcon = tintIcon09;
    public static final Drawable downloadIcon = tintIcon10;
    public static final Drawable archiveIcon = tintIcon11;
    public static final Drawable copyIcon = tintIcon12;
    public static final Drawable renameIcon = tintIcon13;
    public static final Drawable moveIcon = tintIcon14;
    public static final Drawable editIcon = tintIcon15;
    public static final Drawable transferIcon = tintIcon16;
    public static final Drawable hashIcon = tintIcon17;
    public static final Drawable propertiesIcon = tintIcon18;
    public static final Drawable shareIcon = tintIcon19;
    public static final Drawable openIcon = tintIcon20;
    public static final Drawable compareIcon = tintIcon23;
    public static final Drawable moreIcon = tintIcon25;
    public static final Drawable mountIcon = tintIcon26;
    public static final Drawable operationIcon = tintIcon28;
    public static final Drawable drawerIcon = tintIcon29;
    public static final Drawable dexIcon = tintIcon30;
    public static final Drawable settingsIcon = tintIcon31;
    public static final Drawable fileIcon = tintIcon32;

    public static Drawable overflowIcon() {
        // Returns the shared instance, so any change made to it shows wherever tintIcon24 is used.
        return tintIcon24;
    }

    /**
     * Reads the saved choice and applies its theme and colors to Main, which must be created.
     */
    public static void init() {
        // Order matters: themeResId is only valid after updateDarkModeAlpha, and applyTheme reads
        // attributes from the theme set on main just before it.
        updateDarkModeAlpha();
        Main main = Main.instance.get();
        main.setTheme(themeResId);
        applyTheme(main);
    }
}
