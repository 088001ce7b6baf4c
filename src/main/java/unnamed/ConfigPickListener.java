/*
 * Handles a tap in the unused-configs list by opening a second dialog that lists the tapped
 * group's entries for selection. One boolean array, with one flag per entry and all initially
 * false, is shared by reference among the adapter, the per-row toggle listener, the invert-all
 * listener and the confirm listener. The confirm listener also receives the original names and
 * groups.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.arsc.ArscEditor;

import java.util.ArrayList;

final class ConfigPickListener implements DialogInterface.OnClickListener {
    private final ArscEditor editor;
    private final String[] names;
    private final ArrayList entries;

    ConfigPickListener(final ArscEditor editor, final String[] names, final ArrayList entries) {
        this.editor = editor;
        this.names = names;
        this.entries = entries;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which is the tapped row index; it selects the matching group because names and entries
        // were built in the same order.
        UnusedConfigGroup selectedGroup = (UnusedConfigGroup)entries.get(which);
        // Sized to the group's entries, so flag i belongs to entry i shown by the adapter.
        boolean[] selection = new boolean[selectedGroup.entries.size()];

        View view = editor.inflate(R.layout.titled_list_dialog);
        ((TextView)view.findViewById(R.id.customTitle)).setText(R.string.menu_add_to_archive);

        ListView lv = (ListView) view.findViewById(R.id.listView);
        ListViewUtils.applyStyle(lv);
        lv.setDivider(null);
        // The adapter reads the same selection array that the listeners change, so toggles show on
        // the next redraw.
        EntryAdapter adapter = new EntryAdapter(selectedGroup, editor, selection);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new ToggleItemListener(selection));

        // Registered for both the positive and the negative button, but the negative button's
        // listener is replaced after show, so only the positive button ends up calling it.
        ConfigPickConfirmListener listener = new ConfigPickConfirmListener(editor, selection, selectedGroup, names, entries);

        // After show, the negative button gets its own click listener, which toggles every flag
        // through the adapter.
        new DialogBuilder(editor).setView(view)
                .setPositiveButton(R.string.nav_back, listener)
                .setNegativeButton(R.string.ok, listener)
                .setNeutralButton(R.string.invert_selection, null)
                .show()
                .getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new ToggleAllClickListener(selection, adapter));
    }
}
