/*
 * Builds the combo-box choices for a grid row's expand cell key. The list starts with a
 * placeholder whose key is empty, then adds one entry for each non-null cell of the row whose cell
 * type is 206, 244 or 241, shown as the key, a space and the caption.
 */
package com.vellelia.yes.dev.prop.editor.dialog.formdialog.rowexpand;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.dataobject.DataObjectDesignerUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ExpandDictItems implements IComboItemsProvider<String> {
	/**
	 * Reused on every call: getItemList clears it, refills it and returns this same list, so a
	 * list returned earlier changes on the next call.
	 */
	private List<BaseComboItem<String>> items = new ArrayList<>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		this.items.clear();
		// Assumes the property object is a grid row; any other type fails with a
		// ClassCastException.
		DesignGridRow2 row = (DesignGridRow2) obj;
		this.items.add(new BaseComboItem<>("", DataObjectDesignerUtil.getString("NoField")));
		for (int i = 0; i < row.size(); i++) {
			DesignGridCell2 cell = row.get(i);
			if (cell != null) {

				if (206 == cell.getCellType() || 244 == cell.getCellType() || 241 == cell.getCellType()) {
					this.items.add(new BaseComboItem<>(cell.getKey(), cell.getKey() + " " + cell.getCaption()));
				}
			}
		}

		return this.items;
	}

	@Override
	public boolean isEquals(Object x, Object y) {
		// Values are compared by their string form, so Integer 5 and "5" count as equal.
		return ((TypeConvertor.toString(x)).equals(TypeConvertor.toString(y)));
	}
}
