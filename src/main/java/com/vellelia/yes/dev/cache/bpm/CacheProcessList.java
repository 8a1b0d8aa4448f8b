/*
 * Keeps the cached processes in insertion order and matches them by key, ignoring case. For
 * example, "Order" and "ORDER" find the same process. Each search is a linear scan that stops at
 * the first match, and key must not be null. Besides adding and removing whole processes, the list
 * can remove one version and drops a process when its last version goes.
 */
package com.vellelia.yes.dev.cache.bpm;

import java.util.ArrayList;
import java.util.Iterator;

public class CacheProcessList {

	/**
	 * 流程列表
	 */
	private ArrayList<CacheProcess> processes;

	public CacheProcessList() {
		processes = new ArrayList<CacheProcess>();
	}

	public void add(CacheProcess process) {
		processes.add(process);
	}

	public int size() {
		return processes.size();
	}

	public CacheProcess get(int index) {
		return processes.get(index);
	}

	public CacheProcess getBy(String key) {
		CacheProcess result = null;

		Iterator<CacheProcess> it = processes.iterator();
		CacheProcess process = null;
		while (it.hasNext()) {
			process = it.next();
			if (key.equalsIgnoreCase(process.getKey())) {
				result = process;
				break;
			}
		}

		return result;
	}

	/**
	 * Gives false both when no process has the key and when that process lacks the version.
	 */
	public boolean contains(String key, int version) {
		boolean result = false;

		CacheProcess process = getBy(key);
		if (process != null) {
			result = process.contains(version);
		}

		return result;
	}

	public boolean contains(String key) {
		boolean result = false;

		Iterator<CacheProcess> it = processes.iterator();
		CacheProcess process = null;
		while (it.hasNext()) {
			process = it.next();
			if (key.equalsIgnoreCase(process.getKey())) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Returns the removed process, or null if none matched.
	 */
	public CacheProcess removeBy(String key) {
		CacheProcess result = null;

		Iterator<CacheProcess> it = processes.iterator();
		CacheProcess process = null;
		while (it.hasNext()) {
			process = it.next();
			if (key.equalsIgnoreCase(process.getKey())) {
				result = process;
				it.remove();
				break;
			}
		}

		return result;
	}

	/**
	 * Example: a process has versions 1 and 2. removeVersionBy(key, 1) leaves it with one version.
	 * removeVersionBy(key, 2) then empties it, so it is dropped from the list, yet it is still
	 * returned. The result is null only when no key matches; a missing version returns the process
	 * unchanged.
	 */
	public CacheProcess removeVersionBy(String key, int version) {
		CacheProcess result = null;

		Iterator<CacheProcess> it = processes.iterator();
		CacheProcess process = null;
		while (it.hasNext()) {
			process = it.next();
			if (key.equalsIgnoreCase(process.getKey())) {
				process.removeBy(version);
				result = process;

				if (process.size() == 0) {
					it.remove();
				}

				break;
			}
		}

		return result;
	}

}
