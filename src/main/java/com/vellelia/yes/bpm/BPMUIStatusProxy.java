/*
 * Answers enabled, hidden and allowed-operation queries by looking up a key in lists read from the
 * work item object given at construction.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yigo.view.model.IUIStatusProxy;

import java.util.List;

public class BPMUIStatusProxy implements IUIStatusProxy {
	/**
	 * Stored as Object, but every query casts it to WorkitemInfo, so any other type fails there
	 * with ClassCastException.
	 */
	private Object info = null;
	
	public BPMUIStatusProxy(Object info) {
		this.info = info;
	}

	@Override
	public boolean containsEnableKey(String field) {
    	List<String> enableList = ((WorkitemInfo)this.info).getEnableList();
    	// An empty list yields false.
    	return enableList.isEmpty() ? false : enableList.contains(field);
	}

	@Override
	public boolean containsUnVisibleKey(String field) {
    	List<String> unVisibleList = ((WorkitemInfo)this.info).getUnVisibleList();
    	return unVisibleList.isEmpty() ? false : unVisibleList.contains(field);
	}

	@Override
	public boolean containsOperationKey(String opKey) {
    	List<String> optList = ((WorkitemInfo)this.info).getOptList();
    	return optList.isEmpty() ? false : optList.contains(opKey);
	}

}
