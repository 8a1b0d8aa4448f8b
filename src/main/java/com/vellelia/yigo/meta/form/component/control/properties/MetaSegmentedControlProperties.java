/*
 * Holds the settings of a segmented control and where its items come from: fixed items, a formula,
 * a query definition, a source type and global items. createChildMetaObject builds the three child
 * objects from their tags, getChildMetaObjects lists them, and clone deep-copies them along with
 * the plain fields. getDependedFields derives its fields from the itemsDependency text alone, not
 * from the query definition's own list.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class MetaSegmentedControlProperties extends AbstractMetaObject {
	private MetaBaseScript formulaItems = null;
	private MetaListBoxItemCollection items = null;
	private boolean editable = false;
	private boolean dynamicItems = false;
	private String itemsDependency = "";
	/**
	 * Defaults to the value ComboBoxSourceType parses from the "Items" name.
	 */
	private int sourceType = ComboBoxSourceType.parse("Items");
	private String groupKey = "";
	private String globalItems = "";
	private boolean integerValue = false;
	/**
	 * Built from the tag named by MetaQueryDef.TAG_NAME; the query keeps its own dependent fields,
	 * separate from itemsDependency.
	 */
	private MetaQueryDef queryDef = null;

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isDynamicItems() {
		return dynamicItems;
	}

	public void setDynamicItems(boolean dynamicItems) {
		this.dynamicItems = dynamicItems;
	}

	public String getItemsDependency() {
		return itemsDependency;
	}

	public void setItemsDependency(String itemsDependency) {
		this.itemsDependency = itemsDependency;
	}

	public int getSourceType() {
		return sourceType;
	}

	public void setSourceType(int sourceType) {
		this.sourceType = sourceType;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}

	public String getGlobalItems() {
		return globalItems;
	}

	public void setGlobalItems(String globalItems) {
		this.globalItems = globalItems;
	}

	public boolean isIntegerValue() {
		return integerValue;
	}

	public void setIntegerValue(boolean integerValue) {
		this.integerValue = integerValue;
	}

	public MetaBaseScript getFormulaItems() {
		return formulaItems;
	}

	public void setFormulaItems(MetaBaseScript formulaItems) {
		this.formulaItems = formulaItems;
	}

	public MetaListBoxItemCollection getItems() {
		return items;
	}

	public void setItems(MetaListBoxItemCollection items) {
		this.items = items;
	}

	public MetaQueryDef getQueryDef() {
		return queryDef;
	}

	public void setQueryDef(MetaQueryDef queryDef) {
		this.queryDef = queryDef;
	}

	/**
	 * The fields the items depend on: the items dependency split at commas.
	 */
	public List<String> getDependedFields() {
		// A new list is built on each call, so changing the result does not affect this object.
		List<String> fields = new ArrayList<String>();
		if (itemsDependency != null) {
			// For " A, ,B " the pieces "A", "" and "B" remain after trimming; the blank one is
			// dropped, giving [A, B]. A null dependency gives an empty list.
			for (String field : itemsDependency.split(",")) {
				if (!field.trim().isEmpty()) {
					fields.add(field.trim());
				}
			}
		}
		return fields;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Lists the formula, the items and the query in that order; addAll2 is the base-class
		// helper for this.
		addAll2(list, formulaItems, items, queryDef);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Each known tag replaces any earlier child of its kind; the formula keeps its tag name,
		// and any other tag gives null.
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
		}
		if (MetaQueryDef.TAG_NAME.equals(tagName)) {
			queryDef = new MetaQueryDef();
			return queryDef;
		}
		if ("ListBoxItemCollection".equals(tagName)) {
			items = new MetaListBoxItemCollection();
			return items;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSegmentedControlProperties newObject = new MetaSegmentedControlProperties();
		newObject.setEditable(editable);
		newObject.setDynamicItems(dynamicItems);
		newObject.setItemsDependency(itemsDependency);
		newObject.setSourceType(sourceType);
		newObject.setGroupKey(groupKey);
		newObject.setGlobalItems(globalItems);
		newObject.setIntegerValue(integerValue);
		// Child objects are cloned rather than shared, so editing the copy's items or query leaves
		// this one unchanged.
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setItems(items == null ? null : (MetaListBoxItemCollection) items.clone());
		newObject.setQueryDef(queryDef == null ? null : (MetaQueryDef) queryDef.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSegmentedControlProperties();
	}
}
