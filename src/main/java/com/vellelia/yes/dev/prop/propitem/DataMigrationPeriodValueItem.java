/*
 * Supplies a fixed three-entry combo list of period value kinds for data migration (Value, Map and
 * Default), with captions from the "DataMigration" string table group. Entries keep the order set
 * in the constructor, and getItemList returns the same list for any environment and property
 * object.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class DataMigrationPeriodValueItem implements IComboItemsProvider<String> {
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();

	/**
	 * Captions are looked up once here, so they keep the text they had when the provider was
	 * constructed.
	 */
	public DataMigrationPeriodValueItem() {
		items.add(new BaseComboItem<String>("Value",
				StringTable.getString("DataMigration", "DMPeriodValuePeekTypeValue")));
		items.add(new BaseComboItem<String>("Map",
				StringTable.getString("DataMigration", "DMPeriodValuePeekTypeMap")));
		items.add(new BaseComboItem<String>("Default",
				StringTable.getString("DataMigration", "DMPeriodValuePeekTypeDefault")));
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv pe, IPropertyObject o) {
		return items;
	}

	@Override
	public boolean isEquals(Object newValue, Object oldValue) {
		// Values are compared by their TypeConvertor string forms.
		return TypeConvertor.toString(newValue).equals(TypeConvertor.toString(oldValue));
	}

}
