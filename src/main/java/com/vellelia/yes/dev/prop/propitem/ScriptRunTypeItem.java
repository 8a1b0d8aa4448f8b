/*
 * Supplies three script run type choices, Undefined, Server and Client, whose labels are looked up
 * in the General string table rather than the Form one.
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

public class ScriptRunTypeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	/**
	 * Entries are added once per instance, and getItemList returns this same list on every call,
	 * ignoring the environment and property object.
	 */
	public ScriptRunTypeItem() {
		//未定义
		this.items.add(new BaseComboItem<String>("Undefined", StringTable.getString("General", "ScriptRunTypeUndefined")));
		//服务端执行
		this.items.add(new BaseComboItem<String>("Server", StringTable.getString("General", "ScriptRunTypeServer")));
		//客户端执行
		this.items.add(new BaseComboItem<String>("Client", StringTable.getString("General", "ScriptRunTypeClient")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env,IPropertyObject obj) {
		return this.items;
	}

	/**
	 * Values are equal when their string forms match.
	 */
	@Override
	public boolean isEquals(Object value, Object other) {
		return TypeConvertor.toString(value).equals(TypeConvertor.toString(other));
	}
	
}
