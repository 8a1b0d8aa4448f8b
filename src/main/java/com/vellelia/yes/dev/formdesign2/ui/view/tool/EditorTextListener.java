/*
 * Listens to the text of the import dialog's combo editor. Its changed method takes no action, so
 * typing there does not alter the key, the caption or the OK button.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class EditorTextListener implements ChangeListener<String> {
	private ImportLayoutItemDialog dialog;

	EditorTextListener(ImportLayoutItemDialog dialog) {
		super();
		this.dialog = dialog;
	}

    @Override
    public final void changed(ObservableValue observable, String oldValue, String newValue) {
    }


}
