/*
 * Base for single-select dialogs backed by a Cursor: it keeps the cursor privately and passes the
 * request id and preselected row, which defaults to row 0, upward.
 */
package uz.muloqot.app.ui.dialog;

import android.database.Cursor;

public abstract class AbsSingleSelectionCursorDialog extends AbsSingleSelectionDialog {
    private Cursor cursor;

    public AbsSingleSelectionCursorDialog(int requestId, Cursor cursor, int idx) {
        super(requestId, idx);

        this.cursor = cursor;
    }

    public AbsSingleSelectionCursorDialog(int requestId, Cursor cursor) {
        this(requestId, cursor, 0);
    }
}
