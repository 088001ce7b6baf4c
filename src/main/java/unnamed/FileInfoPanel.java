/*
 * Shows a properties dialog for items selected in an archive. The constructor inflates the panel
 * and collects its text fields and rows. showDetails hides rows that do not apply, then sums entry
 * counts and sizes over the whole archive for the selection. A long click copies the selected
 * item's name.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.List;

public final 
class FileInfoPanel implements View.OnLongClickListener {

  /**
   * Both names refer to the same array, filled in the order of the id table.
   */
  public final TextView[] sizeLabels, rows;
  final TableRow firstRow;
  final TableRow secondRow;
  final TableRow thirdRow;
  public final TableRow fourthRow;
  public final TableRow fifthRow;
  public final TableRow sixthRow;
  public final TableRow seventhRow;
  public final AlertDialogHolder dialog;
  public final ArscResult activity;
  public FileItem selectedItem;
  public FileInfoPanel(ArscResult target)
  {
    activity = target;
    final View[] view = new View[1];
    view[0] = target.contextHelper.inflate(R.layout.file_info_panel);
    final int[] mitarray = new int[]{R.id.info_field0, R.id.label, R.id.secondary_text, R.id.info_field3, R.id.info_field4, R.id.info_field5, R.id.info_field6, R.id.info_field7, R.id.info_field8, R.id.info_field9};
    sizeLabels = new TextView[mitarray.length];
    for(int i = 0; i < sizeLabels.length; i++)
    {

      sizeLabels[i] = (TextView)view[0].findViewById(mitarray[i]);
    }
    rows = sizeLabels;
    firstRow = (TableRow)view[0].findViewById(R.id.row1);
    secondRow = (TableRow)view[0].findViewById(R.id.row2);
    thirdRow = (TableRow)view[0].findViewById(R.id.row3);
    fourthRow = (TableRow)view[0].findViewById(R.id.row4);
    fifthRow = (TableRow)view[0].findViewById(R.id.row5);
    sixthRow = (TableRow)view[0].findViewById(R.id.row6);
    seventhRow = (TableRow)view[0].findViewById(R.id.row7);
    dialog = target.contextHelper.newDialogBuilder().setView(view[0]).setPositiveButton(R.string.close, null).create();
  }
  /**
   * A null or empty path is shown as "/".
   */
  public static String displayPath(String filePath)
  {
    if(filePath != null && filePath.length() != 0)
    {
      return filePath;
    }
    return "/";
  }
  @TargetApi(16)
  public final void showDetails(List<FileItem> target)
  {
    firstRow.setVisibility(View.GONE);
    sizeLabels[1].setText(displayPath(activity.getDisplayTitle()));
	TextViewUtils.enableMarquee(sizeLabels[1]);
    secondRow.setVisibility(View.GONE);
    int fileTotal = 0;
    int folderTotal = 0;
    long sizeSum = 0L;
    long compressedSum = 0L;
	ZipEntry[] entries = activity.fileSource.entries;
    // count every archive entry covered by the selected items
    for(ZipEntry entry : entries)
	{
      for(FileItem item : target)
	  {	
        if (item.isFolder())
		{
          // Folder items match by name prefix and count both subfolders and files.
          if (entry.getName().startsWith(item.zipEntry.getName()))
		  {
            if (entry.isDirectory()) {
              folderTotal++;
            } else {
              fileTotal++;          
              sizeSum += entry.getSize();
              compressedSum += entry.getCompressedSize();
            }
          }
        }
		else
		{
          // File items match only non-directory entries, and only by exact name.
          if (!entry.isDirectory())
		  {
            if (entry.getName().equals(item.zipEntry.getName()))
			{
              fileTotal++;          
              sizeSum += entry.getSize();
              compressedSum += entry.getCompressedSize();
			}
		  }
		}

		
	  }
	}
	  
    // Each size shows the formatted value followed by the exact byte count in parentheses.
    sizeLabels[3].setText(String.format("%s(%d)", SizeFormatter.format(sizeSum), sizeSum));
    sizeLabels[4].setText(String.format("%s(%d)", SizeFormatter.format(compressedSum), compressedSum));
    thirdRow.setVisibility(View.GONE);
    fourthRow.setVisibility(View.GONE);
	seventhRow.setVisibility(View.GONE);
    // Fields 7 and 8 receive the file count and the folder count.
    sizeLabels[7].setText(String.valueOf(fileTotal));
    sizeLabels[8].setText(String.valueOf(folderTotal));
    dialog.show();
  }
  @Override
  public final boolean onLongClick(View v)
  {
    // Without a selected item the click is still consumed, but nothing is copied.
    if(selectedItem != null)
    {
      activity.contextHelper.main.copyText(selectedItem.getTargetName(), R.string.name_copied);
    }
    return true;
  }
}
