package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.formdialog.LiteFormUtil;
import com.vellelia.yigo.meta.form.component.control.map.MetaMapEvent;

/**
 * Copies the edits of the map event grid into the MetaMapEvent each row keeps as user data; event
 * keys stay unique, case ignored, and the content button opens the formula editor.
 */
final class MapDrawEventGridListener extends RowItemGridListener<MetaMapEvent> {

	private impl_MapDrawEventCollectionDialog dialog = null;

	MapDrawEventGridListener(impl_MapDrawEventCollectionDialog dialog) {
		// The lambda reads dialog.model when called, not now.
		super(() -> dialog.model, "key", "content");
		this.dialog = dialog;
	}

	@Override
	protected MetaMapEvent newItem() {
		return new MetaMapEvent();
	}

	@Override
	protected void set(MetaMapEvent item, String columnKey, String value) {
		// Any other column key leaves the event unchanged.
		switch (columnKey) {
		case "key":
			item.setKey(value);
			break;
		case "content":
			item.setContent(value);
			break;
		default:
			break;
		}
	}

	@Override
	protected String getFormKey() {
		// The form key is looked up on each call from the lite form of the dialog's object.
		return LiteFormUtil.getLiteForm(this.dialog.object).getFormKey();
	}
}
