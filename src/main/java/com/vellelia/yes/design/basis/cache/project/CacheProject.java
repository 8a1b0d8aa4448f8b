/*
 * Holds one project's key and caption, its operator, status, CacheParaGroup, query and string
 * table lists, and a CacheBPM. Key and caption start empty. Every other reference starts null and
 * stays null until its setter runs. Setters keep the object they are given, so later changes to a
 * list show through its getter.
 */
package com.vellelia.yes.design.basis.cache.project;

import com.vellelia.yes.design.basis.cache.bpm.CacheBPM;
import com.vellelia.yes.design.basis.cache.group.CacheParaGroupList;
import com.vellelia.yes.design.basis.cache.i18n.CacheStringTableList;
import com.vellelia.yes.design.basis.cache.opt.CacheOperatorList;
import com.vellelia.yes.design.basis.cache.query.CacheQueryList;
import com.vellelia.yes.design.basis.cache.status.CacheStatusList;

public class CacheProject {

	/**
	 * CacheSolution.getBy and removeBy compare this key without regard to case.
	 */
	private String key = "";

	private String caption = "";

	/**
	 * Null until setOperatorList runs, so readers of getOperatorList must handle null for a
	 * project that has not been filled yet.
	 */
	private CacheOperatorList operatorList = null;

	private CacheStatusList statusList = null;
	
	private CacheParaGroupList paraGroupList = null;
	
	private CacheQueryList queryList = null;
	
	private CacheStringTableList stringTableList = null;
	
	/**
	 * A single object rather than a list, also null until setBpm runs.
	 */
	private CacheBPM bpm = null;

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return caption;
	}

	public void setStatusList(CacheStatusList statusList) {
		this.statusList = statusList;
	}

	public CacheStatusList getStatusList() {
		return statusList;
	}

	public CacheParaGroupList getParaGroupList() {
		return paraGroupList;
	}

	public void setParaGroupList(CacheParaGroupList paraGroupList) {
		this.paraGroupList = paraGroupList;
	}

	public void setBpm(CacheBPM bpm) {
		this.bpm = bpm;
	}

	public CacheBPM getBpm() {
		return bpm;
	}
	
	public void setStringTableList(CacheStringTableList stringTableList) {
		this.stringTableList = stringTableList;
	}

	public CacheStringTableList getStringTableList() {
		return stringTableList;
	}

	public void setOperatorList(CacheOperatorList operatorList) {
		this.operatorList = operatorList;
	}

	public CacheOperatorList getOperatorList() {
		return operatorList;
	}

	public void setQueryList(CacheQueryList queryList) {
		this.queryList = queryList;
	}

	public CacheQueryList getQueryList() {
		return queryList;
	}
}
