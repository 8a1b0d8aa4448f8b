/*
 * Renders check-box tree cells with the DictTreeItem's caption instead of the value's string form,
 * clearing text and graphic for empty cells so reused cells show nothing stale.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.cell.CheckBoxTreeCell;

final class DictCheckBoxTreeCell extends CheckBoxTreeCell<ItemData> {

	public DictCheckBoxTreeCell() {}

	@Override
	public final void updateItem(final ItemData item, final boolean empty) {
		super.updateItem(item, empty);
		if (empty == true) {
			setText(null);
			setGraphic(null);
		} else {
			setText(getTreeItem() == null ? "" : ((DictTreeItem)getTreeItem()).getCaption());
		}
	}
}
