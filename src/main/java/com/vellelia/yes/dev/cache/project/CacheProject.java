/*
 * Holds a project's key and caption together with its status list, para group list and CacheBPM
 * data, each set and read through plain accessors. Key and caption start as empty strings, while
 * the two lists and the BPM reference stay null until their setters are called, so callers must
 * check them before use.
 */
package com.vellelia.yes.dev.cache.project;

import com.vellelia.yes.dev.cache.bpm.CacheBPM;
import com.vellelia.yes.dev.cache.group.CacheParaGroupList;
import com.vellelia.yes.dev.cache.status.CacheStatusList;

public class CacheProject {
	
	// Fields
	private String key = "";
	private String caption = "";
	private CacheStatusList statusList = null;
	private CacheParaGroupList paraGroupList = null;
	private CacheBPM bpm = null;
	
	
	// Setter & Getter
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
	
}
