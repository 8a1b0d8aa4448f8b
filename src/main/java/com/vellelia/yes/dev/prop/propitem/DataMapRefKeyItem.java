/*
 * Builds a combo list of column keys from the primary table of the data map source object that
 * owns the edited source field. Each getItemList call clears and refills one shared list, so a
 * list returned earlier changes on the next call. If there is no primary table, the list comes
 * back empty.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceField;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceObject;
import com.vellelia.yes.dev.datamap.pane.DataMapSourceTable;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataMapRefKeyItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		// Clearing first removes the columns added by the previous call, so keys from another
		// object never remain.
		items.clear();

		// The property object must be a DataMapSourceField; any other type fails here with a
		// ClassCastException.
		DataMapSourceField sf = (DataMapSourceField) o;

		DataMapSourceTable pst = null;

		DataMapSourceObject ds = (DataMapSourceObject) sf.getTable().getObject();

		for (int i = 0; i < ds.getTableCount(); i++) {
			DataMapSourceTable st = (DataMapSourceTable) ds.getTable(i);

			// 设置主表
			if (st.getMetaSourceTable().isPrimary() == true) {
				pst = st;
				// Only the first table flagged primary is used, and the tables after it are not
				// checked.
				break;
			}
		}

		if (pst == null)
			return items;

		Iterator<MetaColumn> i = pst.getMetaTable().iterator();
		while (i.hasNext()) {
			MetaColumn c = i.next();
			// The caption joins key and caption with a space, so a column "Code" with caption
			// "No." shows as "Code No.".
			items.add(new BaseComboItem<String>(c.getKey(), c.getKey() + " " + c.getCaption()));
		}

		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
