/*
 * Collects one formula item for each column, in each table of the data object, that has a
 * non-blank default formula, and resolves names used in formulas to those items; subclasses prune
 * the list through remove.
 */
package com.vellelia.yes.excel.cmd.stamp.dependency.provider;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.dependency.ExpFieldItem;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseExpFieldItemProvider implements IExpFieldItemProvider {

	private List<ExpFieldItem> baseItems = null;

	public BaseExpFieldItemProvider(MetaDataObject metaDataObject) {
		this.baseItems = new ArrayList<ExpFieldItem>();
		prepareExpFieldItems(metaDataObject);
	}

	private void prepareExpFieldItems(MetaDataObject metaDataObject) {
		for (Iterator it = metaDataObject.getTableCollection().iterator(); it.hasNext();) {
			MetaTable table = (MetaTable) it.next();
			for (Iterator fieldIt = table.iterator(); fieldIt.hasNext();) {
				MetaColumn mColumn = (MetaColumn) fieldIt.next();
				String defaultFormula = mColumn.getDefaultFormulaValue();
				if (StringUtil.isBlankOrNull(defaultFormula)) {
					continue;
				}
				String fieldKey = mColumn.getKey();
				String tableKey = table.getKey();
				boolean isHead = table.isHead();
				ExpFieldItem item = ExpFieldItem.create(fieldKey, tableKey, defaultFormula, isHead);
				this.baseItems.add(item);
			}
		}
	}

	/**
	 * Removes the first item whose field and table keys match, ignoring case; with no match the
	 * list stays unchanged, since no null item is ever added.
	 */
	protected void remove(String fieldKey, String tableKey) {
		ExpFieldItem item = null;
		for (ExpFieldItem innerItem : this.baseItems) {
			if (fieldKey.equalsIgnoreCase(innerItem.getFieldKey())
					&& tableKey.equalsIgnoreCase(innerItem.getTableKey())) {
				item = innerItem;
				break;
			}
		}
		this.baseItems.remove(item);
	}

	@Override
	public ExpFieldItem getExpFieldItem(String key) {
		List<ExpFieldItem> fieldItemList = new ArrayList<ExpFieldItem>();
		for (ExpFieldItem item : this.baseItems) {
			if (key.equalsIgnoreCase(item.getKey())) {
				return item;
			}
			if (key.equalsIgnoreCase(item.getFieldKey())) {
				fieldItemList.add(item);
			}
		}
		if (fieldItemList.size() > 0) {
			return fieldItemList.get(0);
		}
		return null;
	}

	@Override
	public List<ExpFieldItem> getBaseExpItems() {
		return this.baseItems;
	}

}
