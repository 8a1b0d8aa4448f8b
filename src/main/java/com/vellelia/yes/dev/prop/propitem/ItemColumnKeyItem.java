/*
 * Lists the columns of one table of a data object for a relation line in the designer. The line's
 * target node gives the data object key and the line's item table key picks the table. Each column
 * becomes a choice whose value is the column key and whose text is the key, a space and the
 * caption. The list is cleared on every call and refilled, and any missing piece yields an empty
 * list.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheColumn;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.relation.pane.AbstractRelationObject;
import com.vellelia.yes.dev.relation.pane.DesignRelationLine;
import com.vellelia.yes.dev.relation.pane.DesignRelationNode;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ItemColumnKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		items.clear();
		// The property object is cast unchecked, so this provider works only when edited objects
		// are DesignRelationLine instances whose target is a DesignRelationNode.
		DesignRelationLine relationLine = (DesignRelationLine) iPropertyObject;
		AbstractRelationObject targetObject = relationLine.getTgtObject();
		String ikey = relationLine.getItemTableKey();
		// Without an item table key there is no table to read, so the cleared list goes back
		// empty.
		if (ikey == null || ikey.isEmpty()) {
			return items;
		}
		String dataObjectKey = ((DesignRelationNode) targetObject).getObjectKey();
		Cache cache = Cache.getInstance();
		CacheDataObject dataObject = cache.getDataObjectList().getBy(dataObjectKey);
		// A data object key absent from the cache also gives an empty list rather than an error.
		if (dataObject == null) {
			return items;
		}
		CacheTable itemTable = dataObject.getBy(ikey);
		if (itemTable == null) {
			return items;
		}
		// Columns keep the table's order; a column "ID" with caption "Name" yields value "ID" and
		// text "ID Name".
		for (int i = 0; i < itemTable.size(); i++) {
			CacheColumn column = itemTable.get(i);
			String key = column.getKey();
			String name =  column.getCaption();
			items.add(new BaseComboItem<String>(key, key+ " " + name));
		}
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {

		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
