/*
 * Handles a pick from the tool list; item 0 or 1 launches an ARSC activity through EditorLauncher.
 * Item 2 passes two gates: a device that is not ready gets a toast and a LoginForm, and an
 * unlicensed one gets a toast and a PurchaseMenu. It then decides from the SDK level and the
 * PlatformFeatures variant whether access is already granted. If granted it runs ShowEditorAction
 * on the file; otherwise it opens the matching settings request. Other indexes only dismiss the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Build;

import bin.mt.apk.ArscTranslationMode;
import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * Items: 0 ARSC editor, 1 translation mode, 2 gated tool.
 */
final class ToolChooserListener implements DialogInterface.OnClickListener {
    private final EditorLauncher chooser;
    private final ContextHelper host;

    ToolChooserListener(EditorLauncher chooser, ContextHelper host) {
        this.chooser = chooser;
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        switch (which) {
            case 0:
                chooser.launchActivity(ArscEditor.class);
                break;
            case 1:
                chooser.launchActivity(ArscTranslationMode.class);
                break;
            case 2:
                if (DeviceUtils.isDeviceReady()) {
                    if (DeviceUtils.isLicensed()) {
                        Main mpro = host.main;
                        boolean granted;
                        // Below API 23, variants A, C and D treat anything before KitKat as
                        // granted and otherwise ask ToolLauncher.isAvailable. Variant B always
                        // asks isAvailable, and any other device uses isGranted, so API 21 on
                        // variant B gives isAvailable.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            if (PlatformFeatures.isVariantA()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    granted = true;
                                } else {
                                    granted = ToolLauncher.isAvailable(mpro);
                                }
                            } else if (PlatformFeatures.isVariantB()) {
                                granted = ToolLauncher.isAvailable(mpro);
                            } else if (PlatformFeatures.isVariantC()) {
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                    granted = true;
                                } else {
                                    granted = ToolLauncher.isAvailable(mpro);
                                }
                            } else if (!PlatformFeatures.isVariantD()) {
                                granted = ToolLauncher.isGranted(mpro);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                granted = true;
                            } else {
                                granted = ToolLauncher.isAvailable(mpro);
                            }
                        } else {
                            // From API 23 on, every variant relies on ToolLauncher.isGranted.
                            granted = ToolLauncher.isGranted(mpro);
                        }
                        if (granted) {
                            chooser.withFile(new ShowEditorAction(host));
                        } else try {
                            // Below API 23, variants A, C and D open a request with the
                            // OverlayPage built for that variant and B launches directly; with no
                            // matching variant nothing is opened. From API 23 on, B still launches
                            // directly and the rest use the system page.
                            Main target = host.main;
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                if (PlatformFeatures.isVariantA()) {
                                    ToolLauncher.request(target, OverlayPage.xiaomi(target));
                                } else if (PlatformFeatures.isVariantB()) {
                                    ToolLauncher.launch(target);
                                } else if (PlatformFeatures.isVariantC()) {
                                    ToolLauncher.request(target, OverlayPage.huawei(target));
                                } else if (PlatformFeatures.isVariantD()) {
                                    ToolLauncher.request(target, OverlayPage.qihoo(target));
                                }
                            }
                            else if (PlatformFeatures.isVariantB()) {
                                ToolLauncher.launch(target);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                ToolLauncher.request(target, OverlayPage.system(target));
                            }
                        } catch (Throwable e) {
                            // Any Throwable from opening the request page is reported rather than
                            // thrown.
                            host.reportError(e);
                        }
                    } else {
                        host.showToast(R.string.purchased);
                        new PurchaseMenu(host, host.main);
                    }
                } else {
                    host.showToast(R.string.details);
                    new LoginForm(host, host.main);
                }
                break;
        }
    }
}
