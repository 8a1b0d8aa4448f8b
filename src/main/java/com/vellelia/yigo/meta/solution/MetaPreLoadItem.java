/*
 * Holds one "PreLoadItem" entry as a key plus an entry path, a condition string, a close flag and
 * an integer target, and it has no child objects. clone copies all five values into a fresh
 * instance, while newInstance returns one with the defaults.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

@SuppressWarnings("rawtypes")
public class MetaPreLoadItem extends KeyPairMetaObject {
	
	private String key = "";

	private String entryPath = "";
	
	private String condition = "";
	
	/**
	 * Defaults to true; the string fields default to empty strings rather than null.
	 */
	private boolean close = true;
	
	/**
	 * Defaults to 1 and is copied as-is by clone; no range is checked here.
	 */
	private int target = 1;
	
	public static final String TAG_NAME = "PreLoadItem";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> arrayList) {
		
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getEntryPath() {
		return entryPath;
	}

	public void setEntryPath(String entryPath) {
		this.entryPath = entryPath;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public boolean isClose() {
		return close;
	}

	public void setClose(boolean close) {
		this.close = close;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object document, Object node, String tagName, Object userData, int position) throws MetaException {
		return null;
	}

	/**
	 * Every copied field is a String, boolean or int, so the copy shares no mutable state with
	 * this item. Changing the clone's fields leaves the original unchanged.
	 */
	public AbstractMetaObject clone() {
		MetaPreLoadItem item = new MetaPreLoadItem();
		item.setEntryPath( this.getEntryPath() );
		item.setKey(key);
		item.setCondition( this.getCondition() );
		item.setClose( this.isClose() );
		item.setTarget( this.getTarget() );
		return item;
	}

	public AbstractMetaObject newInstance() {
		return new MetaPreLoadItem();
	}

}
