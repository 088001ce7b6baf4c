/*
 * Holds one row of the connection chooser: it caches the name and path views and applies the app
 * style to the row. A tap opens the edit dialog for the config at the row's position, then closes
 * the chooser.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import bin.mt.mpro.R;

final class ConfigViewHolder extends ListItemHolder implements View.OnClickListener
{
    final ContextHelper host;
    final AlertDialogHolder dialog;
    final TextView nameView;
    final TextView pathView;

    ConfigViewHolder(ContextHelper host, AlertDialogHolder dialog, View itemView)
    {
        super(itemView);

        this.host = host;
        this.dialog = dialog;
        itemView.setOnClickListener(this);
        nameView = itemView.findViewById(R.id.config_name);
        pathView = itemView.findViewById(R.id.config_path);
        AppSettings.applyStyle(itemView);
    }

    @Override
    public final void onClick(View v)
    {
        FtpConfigs.showConfigDialog(host, FtpConfigs.configs.get(getPosition()));
        dialog.dismiss();
    }
}
