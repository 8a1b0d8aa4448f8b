/*
 * Moves keyboard focus to the field's rect node when run; as a Runnable, the call can be handed
 * off and run later.
 */
package com.vellelia.yes.dev.datamigration.pane;

final class BaseFieldFocusRunnable implements Runnable {
    private DataMigrationBaseField field;

    BaseFieldFocusRunnable(DataMigrationBaseField field) {
        this.field = field;
    }

    public final void run() {
        this.field.rect.requestFocus();
    }
}
