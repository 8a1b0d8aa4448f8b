/*
 * Lists three string values for a combo property, empty, Discrete and Period, each with a caption
 * from StringTable's DataObject group, as a choice of grouping granularity. The list is built once
 * per instance and returned unchanged, and values are compared by their string form.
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

/**
 * 列主分组粒度
 */
public class ColumnGroupType implements IComboItemsProvider<String>{

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * The empty value still gets a caption, DataGroupGranularityNone, so this choice is shown with
	 * text rather than blank.
	 */
	public ColumnGroupType() {
		items.add(new BaseComboItem<String>("", StringTable.getString("DataObject", "DataGroupGranularityNone")));// 无
		items.add(new BaseComboItem<String>("Discrete", StringTable.getString("DataObject", "DataGroupGranularityDiscrete")));// 离散
		items.add(new BaseComboItem<String>("Period", StringTable.getString("DataObject", "DataGroupGranularityPeriod")));// 时段化
	}

	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv configEnv, IPropertyObject object) {
		return items;
	}

	@Override
	public boolean isEquals(Object comparedObject, Object exist) {
		return TypeConvertor.toString(comparedObject).equals(TypeConvertor.toString(exist));
	}

}
