/*
 * Models one process, with its key, caption and project, and keeps its versions as
 * CacheSpecProcess entries in insertion order. The versions are found, tested and removed by their
 * version number, not by their position. CacheProcessList.removeVersionBy uses size() to drop the
 * whole process once its last version is removed.
 */
package com.vellelia.yes.dev.cache.bpm;

import com.vellelia.yigo.meta.solution.MetaProject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 流程
 * 
 * @see CacheSpecProcess
 *
 */
public class CacheProcess {

	/**
	 * 流程Key
	 */
	private String key;
	/**
	 * 标题
	 */
	private String caption;
	/**
	 * 版本
	 */
	private ArrayList<CacheSpecProcess> versions;
	/**
	 * 工程
	 */
	private MetaProject project;

	public CacheProcess() {
		key = "";
		caption = "";
		versions = new ArrayList<CacheSpecProcess>();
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
	 * Doesn't check for duplicates; if two entries share a version number, getBy and removeBy act
	 * only on the first.
	 */
	public void add(CacheSpecProcess version) {
		versions.add(version);
	}

	public int size() {
		return versions.size();
	}

	public CacheSpecProcess get(int index) {
		return versions.get(index);
	}

	/**
	 * Returns null when no entry has that version number, for example getBy(3) when only versions
	 * 1 and 2 were added.
	 */
	public CacheSpecProcess getBy(int version) {
		CacheSpecProcess result = null;

		Iterator<CacheSpecProcess> it = versions.iterator();
		CacheSpecProcess p = null;
		while (it.hasNext()) {
			p = it.next();
			if (version == p.getVersion()) {
				result = p;
				break;
			}
		}

		return result;
	}

	public boolean contains(int version) {
		boolean result = false;

		Iterator<CacheSpecProcess> it = versions.iterator();
		CacheSpecProcess p = null;
		while (it.hasNext()) {
			p = it.next();
			if (version == p.getVersion()) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Uses it.remove so the list can change during iteration, and stops after the first match. A
	 * version number that isn't present leaves the list unchanged.
	 */
	public void removeBy(int version) {
		Iterator<CacheSpecProcess> it = versions.iterator();
		CacheSpecProcess p = null;
		while (it.hasNext()) {
			p = it.next();
			if (version == p.getVersion()) {
				it.remove();
				break;
			}
		}
	}

	public void setProject(MetaProject project) {
		this.project = project;
	}

	public MetaProject getProject() {
		return project;
	}

}
