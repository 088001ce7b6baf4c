/*
 * Finds classes that have at least one field or method matching a regular expression and pushes
 * them as a new class result list titled with the pattern. The candidates are either the class
 * result list on top or every class in the editor's class map. They go into a concurrent queue,
 * which several threads and the calling thread drain with the same Runnable. onSearch waits for
 * all workers before pushing and showing the result, and onCancel restores the title and MATCHES
 * mode from the top list.
 */
package unnamed;

import bin.mt.apk.DexEditor;
import bin.mt.mpro.BaseActivity;

import java.util.Collection;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.regex.Pattern;

public final class PatternSearchRunner extends SearchDialog {
    final DexEditor editor;
    final boolean fromCurrent;

    public PatternSearchRunner(DexEditor dexEditor, BaseActivity activity, boolean fromCurrent) {
        super(activity);
        this.editor = dexEditor;
        this.fromCurrent = fromCurrent;
    }

    @Override
    protected final void onCancel() {
        this.editor.setTitle(((WordList) DexEditor.getClassResults(this.editor).peek()).title);
        DexEditor.setResultMode(this.editor, ResultMode.MATCHES);
    }

    @Override
    protected final void onSearch(final Pattern pattern, String patternStr) {
        Collection list;
        if (!DexEditor.getClassResults(this.editor).isEmpty()) {
            ((WordList) DexEditor.getClassResults(this.editor).peek()).position = DexEditor.getListView(this.editor).getFirstVisiblePosition();
        }
        if (this.fromCurrent) {
            list = ((WordList) DexEditor.getClassResults(this.editor).peek()).items;
        } else {
            list = DexEditor.getClassMap(this.editor).values();
        }
        ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
        final WordList result = new WordList();
        result.title = patternStr;
        queue.addAll(list);
        // Worker threads and the calling thread drain the shared queue together
        final Runnable searchRunnable = () -> {
            while (!queue.isEmpty()) {
                WordRef item = (WordRef) queue.poll();
                // Another thread can take the last item between isEmpty and poll, so a null means
                // the queue is drained.
                if (item == null) {
                    return;
                }
                boolean found = false;
                ClassDef def = item.classDef;
                if (def != null) {
                    int length = def.fields.length;
                    int i = 0;
                    // Fields are checked first and methods only if no field matched; the first
                    // match stops the scan for that class.
                    while (true) {
                        if (i >= length) {
                            length = def.methods.length;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= length) {
                                    break;
                                } else if (SearchHelper.matches(def.methods[i2], pattern)) {
                                    found = true;
                                    break;
                                } else {
                                    i2++;
                                }
                            }
                            break;
                        } else if (SearchHelper.matches(def.fields[i], pattern)) {
                            found = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (found) {
                    // The result list is shared by every thread, so adds are serialized; the order
                    // of items depends on thread timing.
                    synchronized (result) {
                        result.items.add(item);
                    }
                }
            }
        };
        int processorCount = Runtime.getRuntime().availableProcessors();
        LinkedList<Thread> linkedList = new LinkedList<>();
        // Starts half the processor count, rounded down, as extra threads: 8 processors give 4
        // workers plus the caller, while 1 processor gives none and the caller searches alone.
        for (int i = 0; i < ((int) (((double) processorCount) / 2.0d)); i++) {
            Thread thread = new Thread(searchRunnable);
            thread.start();
            linkedList.add(thread);
        }
        searchRunnable.run();
        // Joining before the push guarantees every worker has finished adding to result; an
        // interrupted join is only logged.
        for (Thread thread : linkedList) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
            }
        }
        DexEditor.getClassResults(this.editor).push(result);
        DexEditor.showClassResults(this.editor, DexEditor.getListState(this.editor));
    }
}
