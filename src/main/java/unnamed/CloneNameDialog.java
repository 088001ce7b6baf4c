/*
 * Shows the clone dialog and rewrites an APK so it installs under a new package name. The
 * constructor suggests a name, fills the destination spinner and wires the buttons. startClone
 * names the output file in outDir, opens a progress dialog and starts a CloneTask. cloneApk
 * streams the source archive's file entries into the output archive. It renames the app's package
 * in resources.arsc, and in AndroidManifest.xml it renames the package attribute, declared and
 * used permissions and provider authorities, and makes dot-relative component names absolute. Any
 * failure deletes the partial output and rethrows.
 */
package unnamed;

import android.content.DialogInterface;
import android.net.Uri;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import bin.MtVip;
import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class CloneNameDialog {
    /**
     * Destination folder; startClone resolves the clone's file name against it, so it must be set
     * before that call.
     */
    File outDir;

    CloneNameDialog(File srcFile, String oldName, ActivityContext session) {
        View view = session.contextHelper.inflate(R.layout.clone_apk_dialog);
        CheckBox checkbox_old = (CheckBox) view.findViewById(R.id.check_keep_original);
        Spinner spinner_dest = (Spinner) view.findViewById(R.id.spinner);
        EditText edit_name = (EditText) view.findViewById(R.id.input);
        // Non-VIP users get a read-only field: the hint gains a VIP marker and key input and focus
        // are removed, so the suggested name cannot be edited.
        if (DeviceUtils.isVip()) {
            edit_name.setSelection(edit_name.length());
        } else {
            TextInputLayout style = (TextInputLayout) view.findViewById(R.id.layout_username);
            style.setHint(style.getHint() + new String(new char[]{'(', 'V', 'I', 'P', ')'}));
            edit_name.setKeyListener(null);
            edit_name.setFocusable(false);
        }
        // Suggest a new name by bumping the last character of the old one
        String newName = "";
        // An empty old name leaves the suggestion empty.
        if (oldName.length() > 0) {
            char[] c_arr = oldName.toCharArray();
            char lastc = c_arr[c_arr.length - 1];
            // Digits 0–8 and letters A–Y or a–y step up by one, 9 wraps to 'a', and anything else,
            // including 'Z' and 'z', becomes '0'; e.g. com.foo.app gives com.foo.apq, app9 gives
            // appa and appz gives app0.
            if ((48 <= lastc && lastc < 57) || ((65 <= lastc && lastc < 90) || (97 <= lastc && lastc < 122))) {
                lastc = (char) (lastc + 1);
            } else if (lastc == 57) {
                lastc = 'a';
            } else {
                lastc = '0';
            }
            c_arr[c_arr.length - 1] = lastc;
            newName = new String(c_arr);
        }
        edit_name.setText(newName);
        OutputDirectory.fillSpinner(spinner_dest);
        // The neutral button's click listener is attached after show().
        session.contextHelper.newDialogBuilder().setView(view).setPositiveButton(R.string.ok, new CloneConfirmListener(this, edit_name, newName, oldName, spinner_dest, session, srcFile, checkbox_old)).setNeutralButton(R.string.cancel, null).setNegativeButton(R.string.btn_clone_options, null).show().getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new CloneCancelListener(session));
    }

    /**
     * Copies the APK, renaming the package in the manifest and in the resource table.
     * On failure the partly written output is removed.
     */
    static void cloneApk(File srcFile, File outFile, Uri outUri, String oldPkg, String newPkg,
            ProgressListener listener) throws Exception {
        ZipReader zipIn = null;
        ZipWriter zipOut = null;
        try {
            // A source path that UriResolver maps to a Uri is read through that Uri, otherwise the
            // file is opened directly; the output is picked the same way from outUri.
            Uri srcUri = UriResolver.resolve(srcFile.getPath());
            if (srcUri == null) {
                zipIn = new ZipReader(srcFile);
            } else {
                zipIn = new ZipReader(srcUri, App.instance);
            }
            // total counts every entry, directories included, which is why skipped directories
            // still increment done.
            int total = zipIn.size();
            if (outUri == null) {
                zipOut = new ZipWriter(outFile);
            } else {
                zipOut = new ZipWriter(outUri, App.instance);
            }
            zipOut.setComment(zipIn.comment);
            zipOut.setLevel(9);
            zipOut.alignEntries = true;
            Enumeration<ZipEntry> entries = zipIn.entries();
            int done = 0;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Directory entries are not written; they are only counted, without a progress
                // update.
                if (entry.isDirectory()) {
                    done++;
                    continue;
                }
                if (entry.getName().equals("resources.arsc")) {
                    // With CloneProgressReporter as listener, a non-null name posts a per-entry
                    // message, and the next plain entry's onFinish(null) restores the processing
                    // title.
                    listener.onFinish(entry.getName());
                    ArscFile arsc = ArscFile.parse(zipIn.getInputStream(entry));
                    // Packages with other ids keep their names.
                    for (ArscPackage pkg : arsc.getPackages()) {
                        // 0x7f is the application's own package
                        if (pkg.getId() == 127) {
                            pkg.setName(newPkg);
                        }
                    }
                    // Method 0 stores the table uncompressed, unlike the manifest below, which
                    // uses method 8 (deflate); the table is serialized into a buffer first and
                    // then written as the entry body.
                    zipOut.method = 0;
                    zipOut.putNextEntry(entry);
                    BinaryOutput buffer = new BinaryOutput();
                    arsc.writeTo(buffer);
                    buffer.writeTo(zipOut);
                    zipOut.closeEntry();
                } else if (entry.getName().equals("AndroidManifest.xml")) {
                    listener.onFinish(entry.getName());
                    ManifestDocument xml;
                    try {
                        xml = ManifestDocument.parse(zipIn.getInputStream(entry));
                    } catch (IOException e) {
                        // Unreadable manifest: copy it unchanged
                        zipOut.copyEntry(entry, zipIn);
                        // done is counted, but onProgress is skipped for this entry.
                        done++;
                        continue;
                    }
                    xml.xml = MtVip.decompileXml(xml.data, null, null);
                    xml.hellBin();
                    String text = xml.xml;
                    // A null text means decoding failed; errorCode picks the message of the
                    // IOException thrown, which aborts the whole clone and removes the output.
                    if (text == null) {
                        switch (xml.errorCode) {
                            case 2:
                                throw new IOException(App.instance.getString(R.string.login_required));
                            case 1:
                                throw new IOException(App.instance.getString(R.string.not_available));
                            case 3:
                                throw new IOException(App.instance.getString(R.string.decompile_error_format));
                            default:
                                throw new IOException(App.instance.getString(R.string.decompile_error_unknown));
                        }
                    }
                    // Only the first package="oldPkg" is replaced, e.g. package="com.foo" with
                    // newPkg com.bar becomes package="com.bar".
                    String withPackage = text.replaceFirst("package=\"" + oldPkg + "\"",
                            "package=\"" + newPkg + "\"");

                    // Rename the permissions declared by the app
                    HashMap<String, String> renamedPermissions = new HashMap<>();
                    // [^>]*? keeps each match inside one tag and (.*?) stops at the first closing
                    // quote; names starting with oldPkg get that prefix swapped, others get
                    // newPkg_ in front, e.g. with oldPkg com.foo and newPkg com.bar, com.foo.C2D
                    // becomes com.bar.C2D and x.READ becomes com.bar_x.READ.
                    Matcher permissionMatcher = Pattern.compile("<permission[^>]*?android:name=\"(.*?)\"")
                            .matcher(withPackage);
                    StringBuilder permissionBuilder = new StringBuilder(withPackage.length());
                    int last = 0;
                    while (permissionMatcher.find()) {
                        String permission = permissionMatcher.group(1);
                        int start = permissionMatcher.start(1);
                        int end = permissionMatcher.end(1);
                        // Text between matches is copied verbatim; last marks the end of the
                        // previous replaced name, and the tail after the final match is appended
                        // after the loop.
                        permissionBuilder.append(withPackage.substring(last, start));
                        String renamed;
                        if (permission.startsWith(oldPkg)) {
                            renamed = newPkg + permission.substring(oldPkg.length());
                        } else {
                            renamed = newPkg + "_" + permission;
                        }
                        permissionBuilder.append(renamed);
                        // The map records old to new names so that uses-permission entries for the
                        // app's own permissions get the same new name.
                        renamedPermissions.put(permission, renamed);
                        last = end;
                    }
                    String withPermissions = permissionBuilder.append(withPackage.substring(last, withPackage.length())).toString();

                    // Rename used permissions that are not the framework's
                    Matcher usesMatcher = Pattern.compile("<uses-permission[^>]*?android:name=\"(.*?)\"")
                            .matcher(withPermissions);
                    StringBuilder builder = new StringBuilder(withPermissions.length());
                    last = 0;
                    while (usesMatcher.find()) {
                        String permission = usesMatcher.group(1);
                        // Because && binds tighter than ||, a use is renamed when it lies outside
                        // the android. and com.android. namespaces or when the app declares it;
                        // e.g. com.other.PUSH becomes com.bar_com.other.PUSH, while
                        // android.permission.INTERNET is left in place because last is not
                        // advanced.
                        if (!permission.startsWith("android.") && !permission.startsWith("com.android.")
                                || renamedPermissions.containsKey(permission)) {
                            int start = usesMatcher.start(1);
                            int end = usesMatcher.end(1);
                            builder.append(withPermissions.substring(last, start));
                            // Declared permissions reuse their mapped name, so the declaration and
                            // its use stay equal.
                            if (renamedPermissions.containsKey(permission)) {
                                builder.append(renamedPermissions.get(permission));
                            } else if (permission.startsWith(oldPkg)) {
                                builder.append(newPkg);
                                builder.append(permission.substring(oldPkg.length()));
                            } else {
                                builder.append(newPkg);
                                builder.append("_");
                                builder.append(permission);
                            }
                            last = end;
                        }
                    }
                    builder.append(withPermissions.substring(last, withPermissions.length()));
                    String withUses = builder.toString();

                    // Rename provider authorities
                    Matcher providerMatcher = Pattern.compile("<provider[^>]*?android:authorities=\"(.*?)\"")
                            .matcher(withUses);
                    // The builder is reused after clearing, since withUses already holds its
                    // previous content.
                    builder.setLength(0);
                    last = 0;
                    while (providerMatcher.find()) {
                        // The attribute may list several authorities separated by semicolons; each
                        // is renamed with the same rule and they are rejoined, e.g.
                        // com.foo.files;other becomes com.bar.files;com.bar_other.
                        String[] authorities = providerMatcher.group(1).split(";");
                        int start = providerMatcher.start(1);
                        int end = providerMatcher.end(1);
                        builder.append(withUses.substring(last, start));
                        boolean first = true;
                        for (String authority : authorities) {
                            if (first) {
                                first = false;
                            } else {
                                builder.append(";");
                            }
                            if (authority.startsWith(oldPkg)) {
                                builder.append(newPkg);
                                builder.append(authority.substring(oldPkg.length()));
                            } else {
                                builder.append(newPkg);
                                builder.append("_");
                                builder.append(authority);
                            }
                        }
                        last = end;
                    }
                    String withProviders = builder.append(withUses.substring(last, withUses.length())).toString();

                    // Relative component names would resolve against the new package: make them absolute
                    Matcher componentMatcher = Pattern.compile("<(?:application|activity|service|receiver|activity-alias)[^>]*?android:name=\"(\\..*?)\"")
                            .matcher(withProviders);
                    StringBuilder componentBuilder = new StringBuilder(withProviders.length());
                    last = 0;
                    // Group 1 starts at the leading dot, so oldPkg is inserted before it and last
                    // stays at that dot, which keeps the name itself; e.g. .MainActivity becomes
                    // com.foo.MainActivity.
                    while (componentMatcher.find()) {
                        int start = componentMatcher.start(1);
                        componentBuilder.append(withProviders.substring(last, start));
                        componentBuilder.append(oldPkg);
                        last = start;
                    }
                    String withComponents = componentBuilder.append(withProviders.substring(last, withProviders.length())).toString();

                    // Dot-relative targetActivity values of activity-alias tags are made absolute
                    // the same way.
                    Matcher aliasMatcher = Pattern.compile("<activity-alias[^>]*?android:targetActivity=\"(\\..*?)\"")
                            .matcher(withComponents);
                    StringBuilder aliasBuilder = new StringBuilder(withComponents.length());
                    last = 0;
                    while (aliasMatcher.find()) {
                        int start = aliasMatcher.start(1);
                        aliasBuilder.append(withComponents.substring(last, start));
                        aliasBuilder.append(oldPkg);
                        last = start;
                    }
                    String manifest = aliasBuilder.append(withComponents.substring(last, withComponents.length())).toString();

                    BinaryOutput buffer = new BinaryOutput();
                    try {
                        // The encoder gets the original manifest's resource id table and string
                        // pool flags before compiling; a compile error is logged and rethrown as
                        // an IOException, which aborts the clone.
                        XmlEncoder encoder = new XmlEncoder(new PullParser());
                        encoder.resourceIds = xml.resourceIds;
                        encoder.flags = xml.strings.flags;
                        encoder.compile(manifest).writeTo(buffer);
                    } catch (XmlCompileException e) {
                        ErrorLogger.log(e);
                        throw new IOException(e);
                    }
                    // Method 8 writes the recompiled manifest deflated.
                    zipOut.method = 8;
                    zipOut.putNextEntry(entry);
                    buffer.writeTo(zipOut);
                    zipOut.closeEntry();
                } else {
                    // All other entries are copied unchanged; onFinish(null) marks a plain entry.
                    listener.onFinish(null);
                    zipOut.copyEntry(entry, zipIn);
                }
                done++;
                listener.onProgress(done, total);
            }
            // On success the output is closed before the input; the finally block closes both
            // again on every path.
            zipOut.close();
            zipIn.close();
        } catch (Exception e) {
            StreamCloser.close(zipIn);
            StreamCloser.close(zipOut);
            if (outFile != null && outFile.exists()) {
                outFile.delete();
            }
            if (outUri != null && DocumentFiles.exists(App.instance, outUri)) {
                DocumentFiles.delete(App.instance, outUri);
            }
            throw e;
        } finally {
            StreamCloser.close(zipIn);
            StreamCloser.close(zipOut);
        }
    }

    /**
     * The progress dialog is shared by the CloneTask and the CloneFinishCallback, which also gets
     * cloneFile; the remaining arguments go to the task unchanged.
     */
    final void startClone(File srcFile, ActivityContext session, CloneCallback callback, String oldPkg, String newPkg, boolean oldStatus) {
        String origName = srcFile.getName();
        // The suffix goes before the last extension: "app.apk" becomes "app_clone.apk",
        // "app" becomes "app_clone".
        int idx = origName.lastIndexOf('.');
        String newName = idx == -1 ? origName + "_clone" : origName.substring(0, idx) + "_clone" + origName.substring(idx);
        // The clone is written in the folder chosen in the dialog.
        File cloneFile = new File(outDir, newName);
        ProgressHolder progress = new ProgressHolder(session.contextHelper.main).setTitle(R.string.processing_title).setMessageRes(R.string.processing_title).show();
        CloneFinishCallback cb = new CloneFinishCallback(this, progress, session, cloneFile);
        new CloneTask(this, srcFile, cb, oldStatus, oldPkg, newPkg, cloneFile, callback, progress, session).start();
    }
}
