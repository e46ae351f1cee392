/*
 * Base for multi-select dialogs backed by a Cursor: it keeps the cursor for subclasses and passes
 * the request id and checked rows upward; with no rows given, row 0 starts checked.
 */
package uz.muloqot.app.ui.dialog;

import android.database.Cursor;

public abstract class AbsMultiSelectionCursorDialog extends AbsMultiSelectionDialog {
    protected Cursor cursor;

    public AbsMultiSelectionCursorDialog(int requestId, Cursor data, int[] checkedItems) {
        super(requestId, checkedItems);
        cursor = data;
    }

    public AbsMultiSelectionCursorDialog(int requestId, Cursor data) {
        this(requestId, data, new int[] {0});
    }

}
