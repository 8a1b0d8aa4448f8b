package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

/**
 * Keeps the parameter keys unique, case ignored.
 */
final class MapParasGridListener extends UniqueKeyGridListener {

	MapParasGridListener(impl_MapParasDialog dialog) {
		// dialog.model is read each time the supplier is called.
		super(() -> dialog.model, "key");
	}
}
