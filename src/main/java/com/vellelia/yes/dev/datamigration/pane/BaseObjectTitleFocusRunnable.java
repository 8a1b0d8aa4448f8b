/*
 * Requests keyboard focus for the object's titleRect node when run; wrapping the call as a
 * Runnable lets callers defer it.
 */
package com.vellelia.yes.dev.datamigration.pane;

final class BaseObjectTitleFocusRunnable implements Runnable {
    private DataMigrationBaseObject object;

    BaseObjectTitleFocusRunnable(DataMigrationBaseObject object) {
        this.object = object;
    }

    public final void run() {
        this.object.titleRect.requestFocus();
    }
}
