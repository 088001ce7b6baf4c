/*
 * Feeds the saved FTP connections in FtpConfigs.configs into a RecyclerView. Each row is inflated
 * from the ftp_list_item layout and wrapped in a ConfigViewHolder that shares this adapter's
 * helper and chooser dialog. The row shows the entry's name and its host path with a slash added.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bin.mt.mpro.R;

final class ConfigAdapter extends ListItemAdapter
{
    final ContextHelper host;
    final AlertDialogHolder dialog;

    ConfigAdapter(ContextHelper host, AlertDialogHolder dialog)
    {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final int getItemCount()
    {
        return FtpConfigs.configs.size();
    }

    @Override
    public final ListItemHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ftp_list_item, parent, false);
        return new ConfigViewHolder(host, dialog, view);
    }

    @Override
    public final void onBindViewHolder(ListItemHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder only ever creates ConfigViewHolder instances.
        ConfigViewHolder viewHolder = (ConfigViewHolder) holder;
        FtpConnectionSettings config = FtpConfigs.configs.get(position);
        String name = config.name;
        String path = config.getHostPath() + "/";

        viewHolder.nameView.setText(name);
        viewHolder.pathView.setText(path);
    }
}
