/*
 * Provides the edge-type choices for a data-map link: Normal and Focus always, plus MapKey for
 * links of type 3. The list is built once in the constructor and adjusted in place on each call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.datamap.pane.DataMapLink;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据映射连线类型
 */
public class DataMapEdgeTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	public DataMapEdgeTypeItem() {
		items.add(new BaseComboItem<String>("Normal", StringTable.getString("DataMap", "Normal")));
		items.add(new BaseComboItem<String>("Focus", StringTable.getString("DataMap", "Focus")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {
		DataMapLink link = (DataMapLink) object;
		// links of type 3 additionally offer the MapKey entry
		if (link.getType() == 3) {
			// The size checks keep the shared list at two or three entries. MapKey is appended
			// only once, and for other link types it is removed from index 2, where it was
			// appended.
			if (items.size() == 2) {
				items.add(new BaseComboItem<String>("MapKey", StringTable.getString("DataMap", "MapKey")));
			}
		} else {
			if (items.size() == 3) {
				items.remove(2);
			}
		}

		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
