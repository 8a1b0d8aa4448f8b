/*
 * Lists the two sync modes for a subprocess, Sync and Async, with captions taken from the BPM
 * section of the string table rather than Form. The list is built once per instance, and
 * getItemList ignores its arguments and returns that same list every time.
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

public class SubProcessSyncModeItem implements IComboItemsProvider<String> {

	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>();
	
	public SubProcessSyncModeItem() {
		items.add(new BaseComboItem<String>("Sync", StringTable.getString("BPM", "Sync")));
		items.add(new BaseComboItem<String>("Async", StringTable.getString("BPM", "Async")));
	}
	
	@Override
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject obj) {
		return items;
	}

	@Override
	public boolean isEquals(Object oldObj, Object newObj) {
		return TypeConvertor.toString(oldObj).equals(TypeConvertor.toString(newObj));
	}

}
