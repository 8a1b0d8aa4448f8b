/*
 * Lists the tables of the data object on a relation line's target node. It does this only for
 * lines of type "Item". Each table becomes a choice whose value is its key and whose text is the
 * key, a space and the caption. The list is cleared and refilled per call.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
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

public class ItemTableKeyItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv iConfigEnv, IPropertyObject iPropertyObject) {
		items.clear();
		// Unchecked cast: the edited object must be a DesignRelationLine.
		DesignRelationLine relationLine = (DesignRelationLine) iPropertyObject;
		String type = relationLine.getLineType();
		// Written with the literal first, so a null line type simply fails the test; any type
		// other than exactly "Item" returns the empty list.
		if (!"Item".equals(type)) {
			return items;
		}
		AbstractRelationObject tgtObject = relationLine.getTgtObject();
		// The target node's object key names the data object to read from the cache.
		String dataObjectKey = ((DesignRelationNode) tgtObject).getObjectKey();
		Cache cache = Cache.getInstance();
		CacheDataObject dataObject = cache.getDataObjectList().getBy(dataObjectKey);
		// Unknown data object key gives an empty list.
		if (dataObject == null) {
			return items;
		}
		// Every table is offered, in the data object's order; table "T1" captioned "Head" becomes
		// value "T1", text "T1 Head".
		for (int i = 0; i < dataObject.size(); i++) {
			CacheTable table = dataObject.get(i);
			String key = table.getKey();
			String name =  table.getCaption();
			items.add(new BaseComboItem<String>(key, key+" "+name));
		}
		return items;
	}

	@Override
	public boolean isEquals(Object obj1, Object obj2) {

		return TypeConvertor.toString(obj1).equals(TypeConvertor.toString(obj2));
	}

}
