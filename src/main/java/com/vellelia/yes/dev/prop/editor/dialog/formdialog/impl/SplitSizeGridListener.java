package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

/**
 * Listener of the split size grid: every edit and row change is let through; the dialog reads the
 * sizes back in getContent.
 */
final class SplitSizeGridListener extends UniqueKeyGridListener {

	SplitSizeGridListener(impl_SplitSizeDialog dialog) {
		// With no key column, fireValueChanging returns before it calls the supplier, so this
		// supplier is never used.
		super(() -> null, null);
	}
}
