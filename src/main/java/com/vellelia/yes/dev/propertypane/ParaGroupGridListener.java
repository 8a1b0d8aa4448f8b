/*
 * Grid listener that keeps the pane's set of used keys and each row's MetaParaItem in step with
 * edits to the parameter group grid. Before a key edit or a row deletion the old key leaves the
 * set; after an edit the new cell text goes into the row's item and, for the key column, back into
 * the set. Cell edits are reported under their column key, row adds and deletes under "items".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.commondef.MetaParaItem;

/**
 * Keeps each row's MetaParaItem (the row's user data) in step with the key, caption and value
 * cells of the parameter group grid, and reports every edit to the pane's callback. A new row
 * gets an item with a generated key.
 */
final class ParaGroupGridListener implements IEnGridListener {
	private ParaGroupPropertyPane pane;
	private EnGridModel model;

	ParaGroupGridListener(ParaGroupPropertyPane pane, EnGridModel model) {
		this.pane = pane;
		this.model = model;
	}

	@Override
	public boolean fireValueChanging(int row, int col, Object oldValue, Object newValue, RefObject<String> msg) {
		// Dropping the old key here and adding the new one in fireValueChanged lets the set follow
		// a rename, e.g. "p1" to "p2".
		if ("key".equals(this.model.getColumn(col).getKey())) {
			this.pane.keys.remove(TypeConvertor.toString(oldValue));
		}
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		EnGridRow gridRow = this.model.getRow(row);
		MetaParaItem item = (MetaParaItem) gridRow.getUserData();
		String colKey = this.model.getColumn(col).getKey();
		String value = TypeConvertor.toString(this.model.getCell(row, col).getValue());
		// Any other column key updates no item but is still reported below.
		if ("key".equals(colKey)) {
			item.setKey(value);
			this.pane.keys.add(value);
		} else if ("caption".equals(colKey)) {
			item.setCaption(value);
		} else if ("value".equals(colKey)) {
			item.setValue(value);
		}
		if (this.pane.callback != null) {
			this.pane.callback.callBack(colKey, value);
		}
	}

	@Override
	public void fireButtonClicked(int row, int col) {
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public boolean fireRowChanging(int row, boolean isAdd, boolean isDel, boolean up, boolean down) {
		if (isDel) {
			// Column 0 is read as the key column, matching fireRowChanged, which writes the
			// generated key there.
			this.pane.keys.remove(TypeConvertor.toString(this.model.getCell(row, 0).getValue()));
		}
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean isAdd, boolean isDel, boolean up, boolean down) {
		// A new row gets its generated key in column 0 and a fresh item carrying the same key as
		// user data, which fireValueChanged needs for later edits.
		if (isAdd) {
			MetaParaItem item = new MetaParaItem();
			String key = this.pane.createParaGroupKey();
			this.model.setValue(row, 0, key, false);
			item.setKey(key);
			this.model.getRow(row).setUserData(item);
		}
		// Moves up or down are not reported; adds and deletes are sent as "items" with a null
		// value.
		if ((isAdd || isDel) && this.pane.callback != null) {
			this.pane.callback.callBack("items", null);
		}
	}
}
