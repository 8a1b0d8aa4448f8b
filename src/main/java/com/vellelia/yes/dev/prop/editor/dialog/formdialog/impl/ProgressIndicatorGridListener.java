package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

/**
 * Keeps the keys of the progress items unique, case ignored.
 */
final class ProgressIndicatorGridListener extends UniqueKeyGridListener {

	ProgressIndicatorGridListener(impl_ProgressIndicatorDialog dialog) {
		// The model is read through a supplier on each check, so the dialog's current model is
		// used.
		super(() -> dialog.model, "key");
	}
}
