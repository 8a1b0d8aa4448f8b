package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

/**
 * Keeps the keys of the actions unique, case ignored.
 */
final class TableViewActionKeyListener extends UniqueKeyGridListener {

	TableViewActionKeyListener(impl_TableViewActionCollectionDialog dialog) {
		// Case is ignored: "Save" is refused when another row holds "save".
		super(() -> dialog.model, "key");
	}
}
