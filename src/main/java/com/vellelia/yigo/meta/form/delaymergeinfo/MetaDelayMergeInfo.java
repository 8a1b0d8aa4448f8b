/*
 * Collects meta objects whose merge is deferred, in one list per instance. getInstance lazily
 * creates a shared instance on first call, though the public constructor also allows separate
 * instances.
 */
package com.vellelia.yigo.meta.form.delaymergeinfo;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

import java.util.ArrayList;

public class MetaDelayMergeInfo {
	private ArrayList<AbstractMetaObject> delayMergeList = null;
	private static MetaDelayMergeInfo instance = null;

	public static MetaDelayMergeInfo getInstance() {
		if (instance == null) {
			instance = new MetaDelayMergeInfo();
		}
		return instance;
	}

	public MetaDelayMergeInfo() {
		this.delayMergeList = new ArrayList<AbstractMetaObject>();
	}
	
	public void saveInfo(AbstractMetaObject delayMergeItem) {
		this.delayMergeList.add(delayMergeItem);
	}
	
	/**
	 * Returns the live list, so a later clear also empties what earlier callers hold.
	 */
	public ArrayList<AbstractMetaObject> getList() {
		return this.delayMergeList;
	}
	
	public void clear() {
		this.delayMergeList.clear();
	}
}
