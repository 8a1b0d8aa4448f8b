/*
 * Describes one version of a process: its key, caption, version number, resource string and
 * project. A new instance has version -1 and empty strings until the setters are called.
 */
package com.vellelia.yes.dev.cache.bpm;

import com.vellelia.yigo.meta.solution.MetaProject;

public class CacheSpecProcess {

	/**
	 * Key
	 */
	private String key;
	/**
	 * 标题
	 */
	private String caption;
	/**
	 * 版本
	 */
	private int version;
	/**
	 * 资源
	 */
	private String resource;
	/**
	 * 工程
	 */
	private MetaProject project;

	public CacheSpecProcess() {
		key = "";
		caption = "";
		version = -1;
		resource = "";
		project = null;
	}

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

	/**
	 * CacheProcess finds, tests and removes entries by this value, so changing it after the entry
	 * is added changes the version number it is found under.
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	public int getVersion() {
		return version;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return project;
	}

}
