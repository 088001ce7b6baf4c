/*
 * Keeps a static, index-ordered list of dictionary files from one directory. A script fills the
 * list: runPayload runs the stored payload with a ScriptRunner bound to a fresh FileRepository.
 * Its handle method answers commands 0 to 5: clear the list, list matching files, add a file,
 * report whether the directory exists, sort the list, and add or create the default file. count
 * shows at most one file unless the device is verified and premium.
 */
package unnamed;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class FileRepository extends ScriptHost implements CommandHandler {

    private static final File dir;
    private static final ArrayList<File> files;
    public static final String defaultName;
    public static final String extension;
    private static byte[] payload;

    static {
        // Makes sure the path is a directory: a plain file there is deleted, then a missing
        // directory is filled by renaming the old one or created.
        dir = new File(AppPaths.baseDir + new String(new char[]{}));
        if (dir.exists() && !dir.isDirectory()) {
            //noinspection ResultOfMethodCallIgnored
            dir.delete();
        }
        if (!dir.exists()) {
            File oldDir = new File(AppPaths.baseDir + new String(new char[]{}));
            // If the old directory is missing or the rename fails, a fresh directory is created.
            if (!oldDir.exists() || !oldDir.renameTo(dir)) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
        }
        files = new ArrayList<>();
        defaultName = App.instance.getString(R.string.dictionary_default_name);
        extension = new String(new char[]{});
    }

    public FileRepository() {
        // All six registrations bind to this handler; handle tells requests apart by command code.
        register("", this);
        register("", this);
        register("", this);
        register("", this);
        register("", this);
        register("", this);
    }

    public static int count() {
        if (DeviceUtils.isVerified() && DeviceUtils.isPremium()) {
            return files.size();
        }
        // For example, five files without premium give 1, and an empty list gives 0.
        return Math.min(1, files.size());
    }

    public static File getFile(int index) {
        return files.get(index);
    }

    public static Dictionary getEntry(int index) {
        File file = files.get(index);
        String fileName = file.getName();
        // The four-character suffix is stripped only from longer names, so a four-character name
        // is kept whole.
        if (fileName.length() > 4) {
            fileName = fileName.substring(0, fileName.length() - 4);
        }
        return new Dictionary(fileName, file);
    }

    final static boolean isScriptName(String name) {
        // Only the name is lowercased before comparing, which makes the match case-insensitive for
        // the file.
        return name.toLowerCase().endsWith(extension);
    }

    public static File fileFor(String name) {
        return new File(dir, name + extension);
    }

    public static void setPayload(byte[] payload) {
        FileRepository.payload = payload;
    }

    public static boolean hasPayload() {
        return payload != null;
    }

    /**
     * Any Throwable from the script is ignored, so the list keeps whatever state it reached.
     */
    public static void runPayload() {
        if (payload != null) {
            try {
                new ScriptRunner(payload, new FileRepository()).execute();
            } catch (Throwable error) {
                // Do nothing
            }
        }
    }

    @Override
    public final void handle(CommandCall<CommandResult> request) {
        switch (request.getCommand().getCode()) {
            case 0:
                files.clear();
                break;
            case 1:
                // listFiles returns null for a missing or unreadable directory; that is replaced
                // with an empty array, so the result is never null.
                File[] collected = dir.listFiles(ScriptFileFilter.INSTANCE);
                if (collected == null) {
                    collected = new File[0];
                }
                CommandResult response = new CommandResult();
                response.setFiles(collected);
                request.setResult(response);
                break;
            case 2:
                // The command's argument must be a File; it is appended without a duplicate check.
                File file = (File) request.getCommand().argument;
                files.add(file);
                break;
            case 3:
                response = new CommandResult();
                response.setValue(dir.exists());
                request.setResult(response);
                break;
            case 4:
                Collections.sort(files, new FileNameComparator(this));
                break;
            case 5:
                // The default file is added if it exists or was just created; if creation fails,
                // the list is left unchanged.
                file = FileRepository.fileFor(defaultName);
                if (file.exists()) {
                    files.add(file);
                } else {
                    try {
                        if (file.createNewFile()) {
                            files.add(file);
                        }
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
                break;
        }
    }
}
