/*
 * Runnable that requests keyboard focus for the table's title rectangle.
 */
package com.vellelia.yes.dev.datamap.pane;

final class TitleFocusRunnable implements Runnable {
    private DataMapBaseTable table;

    TitleFocusRunnable(DataMapBaseTable table) {
        this.table = table;
    }

    @Override
    public final void run() {
        this.table.titleRect.requestFocus();
    }
}
