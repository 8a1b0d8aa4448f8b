package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaSegmentedControlProperties extends AbstractMetaObject {
	private MetaBaseScript formulaItems = null;
	private MetaListBoxItemCollection items = null;
	private boolean editable = false;
	private boolean dynamicItems = false;
	private String itemsDependency = "";
	private int sourceType = ComboBoxSourceType.parse("Items");
	private String groupKey = "";
	private String globalItems = "";
	private boolean integerValue = false;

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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, formulaItems, items);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("FormulaItems".equals(tagName)) {
			formulaItems = new MetaBaseScript(tagName);
			return formulaItems;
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
		newObject.setFormulaItems(formulaItems == null ? null : (MetaBaseScript) formulaItems.clone());
		newObject.setItems(items == null ? null : (MetaListBoxItemCollection) items.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSegmentedControlProperties();
	}
}
