package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.ComboBoxSourceType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaSegmentedControlProperties extends AbstractMetaObject {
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

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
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
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSegmentedControlProperties();
	}
}
