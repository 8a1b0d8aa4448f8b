/*
 * Builds combo choices from the process list in the shared Cache, using each process key as the
 * value and its caption as the display text. The list is rebuilt on every getItemList call, so it
 * follows the cache's current contents.
 */
package com.vellelia.yes.dev.prop.propitem;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.prop.IConfigEnv;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.IComboItemsProvider;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.ArrayList;
import java.util.List;

public class ProcessItem implements IComboItemsProvider<String> {
	
	private List<BaseComboItem<String>> items = new ArrayList<BaseComboItem<String>>(); 
	
	public List<BaseComboItem<String>> getItemList(IConfigEnv env, IPropertyObject object) {

		// Cleared first so that entries from an earlier call are not repeated; because the same
		// list object is returned each time, a list that a caller kept from an earlier call
		// changes as well.
		items.clear();
		CacheProcessList procList = Cache.getInstance().getProcessList();
		CacheProcess proc;
		for(int i = 0; i < procList.size(); i++){
			proc = procList.get(i);
			
			items.add(new BaseComboItem<String>(proc.getKey(), proc.getCaption()));	
		}

		return items;
	}

	@Override
	public boolean isEquals(Object value1, Object value2) {
		return TypeConvertor.toString(value1).equals(TypeConvertor.toString(value2));
	}

}
