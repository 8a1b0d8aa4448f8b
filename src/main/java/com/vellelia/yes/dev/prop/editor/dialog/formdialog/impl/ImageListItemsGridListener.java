package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

/**
 * Keeps the values of the image list unique, case ignored.
 */
final class ImageListItemsGridListener extends UniqueKeyGridListener {

	ImageListItemsGridListener(impl_ImageListItemsDialog dialog) {
		// The lambda reads dialog.model on each call, not at construction.
		super(() -> dialog.model, "value");
	}
}
