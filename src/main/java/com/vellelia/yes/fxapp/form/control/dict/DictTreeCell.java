/*
 * Renders plain tree cells with the DictTreeItem's caption and its graphic, clearing both for
 * empty cells so reused cells show nothing stale.
 */
package com.vellelia.yes.fxapp.form.control.dict;

import com.vellelia.yigo.struct.dict.ItemData;

import javafx.scene.control.TreeCell;

final class DictTreeCell extends TreeCell<ItemData> {

	public DictTreeCell() {}

	@Override
	public final void updateItem(final ItemData item, final boolean empty) {
		super.updateItem(item, empty);
		if (empty == true) {
			setText(null);
			setGraphic(null);
		} else {
			setText(getTreeItem() == null ? "" : ((DictTreeItem)getTreeItem()).getCaption());
			setGraphic(getTreeItem().getGraphic());
		}
	}
}
