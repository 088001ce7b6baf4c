/*
 * Keeps the saved FTP connections in one static list, loaded from app preferences when the class
 * initializes and written back as version 1 bytes after each save or removal. The chooser dialog
 * lists the connections, and a tapped row opens the edit dialog. In that dialog, Save runs
 * saveConfig and Connect runs testConnection, which checks the server but stores nothing. showList
 * skips the chooser and opens the new-connection form when the list is empty. updateConnectedFlags
 * marks the configs used by open FTP pages.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

import java.nio.charset.Charset;
import java.util.ArrayList;

public final class FtpConfigs
{
    /**
     * Shared with the adapter and view holders: chooser positions are indexes into this list, and
     * its order is the order written to preferences.
     */
    public static ArrayList<FtpConnectionSettings> configs = new ArrayList<>();

    static
    {
        // Runs once on first use of the class, so the list is filled before any dialog reads it.
        loadConfigs();
    }

    /**
     * Posts a UI refresh, then writes the whole list to preferences, the same pair saveConfig and
     * removeConfig run.
     */
    static final void refresh()
    {
        MainHandler.postRefresh();
        persistConfigs();
    }

    public static void showList(final ContextHelper helper)
    {
        // With nothing saved there is nothing to choose, so the new-connection form opens instead
        // of the chooser.
        if (FtpConfigs.configs.isEmpty())
        {
            showConfigDialog(helper, null);
            return;
        }

        View dialogView = helper.inflate(R.layout.dialog_ftp_chooser);
        TextView titleView = dialogView.findViewById(R.id.title);
        final RecyclerView listView = dialogView.findViewById(R.id.items);
        ViewGroup dialogContentView = (ViewGroup) listView.getParent();
        final View addPathView = dialogContentView.findViewById(R.id.add_path);
        final View titleBackgroundView = dialogContentView.findViewById(R.id.title_background);

        // On API 23 and up, the list gets scroll flags and the add-path and title-background views
        // are removed. Older versions keep those views, update them from a scroll listener, and
        // update them once more from a task posted to the list.
        if (Build.VERSION.SDK_INT >= 23)
        {
            ViewAnimator.setScrollFlags(listView, 3);
            if (addPathView != null)
                dialogContentView.removeView(addPathView);
            if (titleBackgroundView != null)
                dialogContentView.removeView(titleBackgroundView);
        }
        else
        {
            listView.addOnScrollListener(new ShadowScrollListener(addPathView, titleBackgroundView));
            listView.post(() -> ListViewUtils.update(listView, addPathView, titleBackgroundView));
        }

        titleView.setText(R.string.action_ftp);
        listView.setLayoutManager(new LinearLayoutManager(helper.main));

        AlertDialogHolder dialog = helper.newDialogBuilder()
                .setView(dialogView)
                .setPositiveButton(R.string.close, null)
                .setNeutralButton(R.string.new_connection, new NewConfigClickListener(helper))
                .show();

        // The adapter is set after show() because it needs the dialog, which a tapped row
        // dismisses.
        listView.setAdapter(new ConfigAdapter(helper, dialog));

        new ItemTouchHelper(new ListTouchCallback(dialog, ListDismissListener.INSTANCE)).attachToRecyclerView(listView);
    }

    /**
     * A null config opens a blank form prefilled with port 21, path / and UTF-8. Otherwise the
     * form edits config, and only then is a Remove button added.
     */
    @SuppressLint("SetTextI18n")
    static void showConfigDialog(final ContextHelper helper, final FtpConnectionSettings config)
    {
        View dialogView = helper.inflate(R.layout.server_config_dialog);
        TextView titleView = dialogView.findViewById(R.id.title);
        EditText hostView = dialogView.findViewById(R.id.host);
        EditText portView = dialogView.findViewById(R.id.port);
        EditText userView = dialogView.findViewById(R.id.user);
        EditText passwordView = dialogView.findViewById(R.id.password);
        EditText pathView = dialogView.findViewById(R.id.path);
        EditText nameView = dialogView.findViewById(R.id.name);
        EditText encodingView = dialogView.findViewById(R.id.encoding);
        CheckBox passiveView = dialogView.findViewById(R.id.passive);
        CheckBox anonymousView = dialogView.findViewById(R.id.anonymous);
        AlertDialogHolder dialog;

        if (config == null)
        {
            titleView.setText(R.string.new_connection);
            portView.setText("21");
            pathView.setText("/");
            encodingView.setText("UTF-8");
        }
        else
        {
            titleView.setText(R.string.edit_connection);
            hostView.setText(config.host);
            portView.setText(String.valueOf(config.port));
            // A stored user of anonymous shows as an empty field; saveConfig turns an empty user
            // back into anonymous.
            userView.setText(config.user.equals("anonymous") ? "" : config.user);
            passwordView.setText(config.password);
            pathView.setText(config.path);
            nameView.setText(config.name);
            encodingView.setText(config.encoding);
            passiveView.setChecked(config.passive);
            anonymousView.setChecked(config.anonymous);
        }

        // Save and Connect get their real listeners after show() through getButton. That lets
        // saveConfig return early and keep the dialog open on a bad host or charset, dismissing
        // only on success.
        DialogBuilder dialogBuilder = helper.newDialogBuilder()
                .setView(dialogView)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.connect, null)
                .setOnCancelListener(new ConfigDialogCancelListener(helper));

        if (config != null)
            dialogBuilder.setNeutralButton(R.string.remove, new RemoveConfigClickListener(config));

        dialog = dialogBuilder.show();

        // Half a second after showing, the window is set to resize for the keyboard and keep it
        // hidden; a failure here is only logged.
        Main.mainHandler.postDelayed(() ->
        {
            try
            {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            catch (Exception e)
            {
                ErrorLogger.log(e);
            }
        }, 500L);

        final AlertDialogHolder alertDialog = dialog;
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new SaveConfigClickListener(hostView, portView, userView, passwordView, pathView, nameView, encodingView, helper, config, passiveView, anonymousView, alertDialog));

        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener(new TestConnectionClickListener(hostView, portView, userView, passwordView, pathView, helper, encodingView));
    }

    /**
     * The ftp_configs bytes hold an int count followed by one record per config. Version 0 records
     * are parsed by FtpConnectionSettings.read. Any other version is parsed with the field order
     * below, which is how persistConfigs' version 1 data, written by FtpConnectionSettings.write,
     * is read back.
     */
    public static void loadConfigs()
    {
        // Cleared first so a reload replaces the list instead of appending. Missing or empty data
        // leaves it empty.
        configs.clear();
        byte[] data = App.prefs.getBytes("ftp_configs", null);

        if (data == null || data.length == 0)
            return;

        byte version = App.prefs.getByte("ftp_configs_version");

        ByteArraySink sink = new ByteArraySink(data);
        int count = sink.readInt();
        for (int i = 0; i < count; i++)
        {
            try
            {
                if (version == 0)
                {
                    configs.add(FtpConnectionSettings.read(sink));
                }
                else
                {
                    byte type = sink.readByte();
                    FtpConnectionSettings config = new FtpConnectionSettings(sink.readInt());
                    config.type = type;
                    config.port = sink.readInt();
                    config.passive = sink.readBoolean();
                    config.anonymous = sink.readBoolean();
                    config.host = sink.readString();
                    config.user = sink.readString();
                    config.password = sink.readString();
                    config.name = sink.readString();
                    config.path = sink.readString();
                    config.encoding = sink.readString();
                    configs.add(config);
                }
            }
            catch (Throwable ignored)
            {
                // A record that fails to parse ends the loop. Configs read before it are kept; it
                // and every later record are dropped, since the read position is no longer known.
                break;
            }
        }
    }

    /**
     * Clears every connected flag, then sets it again for configs whose id matches the FTP page on
     * the left, on the right, or in the pages list.
     */
    public static void updateConnectedFlags(ContextHelper helper)
    {
        for (FtpConnectionSettings config : configs)
            config.connected = false;

        markConnected(helper.host.leftPage);
        markConnected(helper.host.rightPage);

        for (ActivityContext editSession : helper.host.pages)
            markConnected(editSession);
    }

    private static void markConnected(ActivityContext session)
    {
        if (session instanceof FtpFileList)
        {
            int connectionId = ((FtpFileList) session).connectionSettings.id;
            for (FtpConnectionSettings config : configs)
            {
                if (config.id == connectionId)
                {
                    config.connected = true;
                }
            }
        }
    }

    /**
     * Applies the save defaults (port 21, user anonymous, path /, UTF-8) and the same host and
     * charset checks, then runs FtpConnectTask with host, port, user, password and path. Nothing
     * is stored.
     */
    static final void testConnection(EditText hostView, EditText portView, EditText userView, EditText passwordView, EditText pathView, ContextHelper helper, EditText encodingView)
    {
        String host = hostView.getText().toString();
        String port = portView.length() == 0 ? "21" : portView.getText().toString();
        String user = userView.length() == 0 ? "anonymous" : userView.getText().toString();
        String password = passwordView.getText().toString();
        String path = pathView.length() == 0 ? "/" : pathView.getText().toString();
        String name = encodingView.getText().toString();

        if (host.toLowerCase().startsWith("ftp://"))
            host = host.substring(6);

        if (host.isEmpty())
        {
            helper.showToast(R.string.invalid_host);
            hostView.requestFocus();
            return;
        }

        if (name.isEmpty())
            name = "UTF-8";

        try
        {
            // Charset.forName throws for an unknown or malformed name, so such a value is refused
            // here before any network work.
            Charset.forName(name);
        }
        catch (Exception e)
        {
            helper.showToast(R.string.invalid_charset);
            encodingView.requestFocus();
            return;
        }

        new FtpConnectTask(helper, host, port, user, password, path).execute();
    }

    /**
     * Validates the form and fills in defaults. It then updates config in place, or appends a new
     * one with a fresh id, and finally posts a refresh, saves all configs and closes the dialog.
     */
    static final void saveConfig(EditText hostView, EditText portView, EditText userView, EditText passwordView, EditText pathView, EditText nameView, EditText encodingView, ContextHelper helper, FtpConnectionSettings config, CheckBox passiveView, CheckBox anonymousView, AlertDialogHolder dialog)
    {
        String host = hostView.getText().toString();
        String port = portView.getText().toString();
        String user = userView.getText().toString();
        String password = passwordView.getText().toString();
        String path = pathView.getText().toString();
        String name = nameView.getText().toString();
        String encoding = encodingView.getText().toString();

        if (host.toLowerCase().startsWith("ftp://"))
            host = host.substring(6);

        if (host.isEmpty())
        {
            helper.showToast(R.string.invalid_host);
            hostView.requestFocus();
            return;
        }

        if (encoding.isEmpty())
            encoding = "UTF-8";

        try
        {
            Charset.forName(encoding);
        }
        catch (Exception e)
        {
            helper.showToast(R.string.invalid_charset);
            encodingView.requestFocus();
            return;
        }

        if (user.isEmpty())
            user = "anonymous";

        if (path.isEmpty())
            path = "/";

        // The name falls back to the user after the user's own default, so a form with only a host
        // filled in is saved under the name anonymous.
        if (name.isEmpty())
            name = user;

        // A null config means the form was opened for a new connection.
        if (config == null)
        {
            config = new FtpConnectionSettings(generateConfigId());
            configs.add(config);
        }

        config.host = host;

        // An empty or non-numeric port leaves config.port as it was and is only logged; the save
        // still goes ahead.
        try
        {
            config.port = Integer.parseInt(port);
        }
        catch (NumberFormatException e)
        {
            ErrorLogger.log(e);
        }

        config.user = user;
        config.password = password;
        config.path = path;
        config.name = name;
        config.encoding = encoding;
        config.passive = passiveView.isChecked();
        config.anonymous = anonymousView.isChecked();

        MainHandler.postRefresh();
        persistConfigs();
        dialog.dismiss();
    }

    static final void removeConfig(FtpConnectionSettings config)
    {
        configs.remove(config);
        MainHandler.postRefresh();
        persistConfigs();
    }

    /**
     * Starts from the low 27 bits of the current time in milliseconds, which is never negative,
     * and counts up until no saved config uses the id. If 1000 and 1001 are taken and the clock
     * gives 1000, the result is 1002.
     */
    private static int generateConfigId()
    {
        int id = (int) (System.currentTimeMillis() & 0x7ffffffL);
        for (; ; )
        {
            boolean exists = false;

            for (FtpConnectionSettings connectionSettings : configs)
            {
                if (connectionSettings.id == id)
                {
                    exists = true;
                    break;
                }
            }

            if (exists)
                id++;
            else
                break;
        }

        return id;
    }

    /**
     * Unlike showList, does nothing at all when no configs are saved.
     */
    static final void showListIfNotEmpty(ContextHelper helper)
    {
        if (!configs.isEmpty())
            showList(helper);
    }

    /**
     * Writes the count and then each config's own encoding, tagged as version 1 so that
     * loadConfigs takes the field-by-field branch.
     */
    private static void persistConfigs()
    {
        ByteWriter writer = new ByteWriter();
        writer.writeInt(configs.size());
        for (FtpConnectionSettings config : configs)
        {
            config.write(writer);
        }

        App.prefs.edit()
                .putByte("ftp_configs_version", (byte) 1)
                .putBytes("ftp_configs", writer.toByteArray())
                .apply();
    }

    static final void showNewConfigDialog(ContextHelper helper)
    {
        showConfigDialog(helper, null);
    }
}
