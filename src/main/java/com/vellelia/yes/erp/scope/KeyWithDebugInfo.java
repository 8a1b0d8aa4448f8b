/*
 * Pairs a string key with its DebugInfos, where equality depends only on the key, and provides
 * static helpers that search or prune a list of such keys by comparing against a plain String.
 */
package com.vellelia.yes.erp.scope;

import java.util.Iterator;
import java.util.List;

public class KeyWithDebugInfo {
	DebugInfos debugInfos;
	final String key;

	public KeyWithDebugInfo(String key, DebugInfos debugInfos) {
		this.key = key;
		this.debugInfos = debugInfos;
	}

	public String getKey() {
		return key;
	}

	@Override
	public boolean equals(Object o) {
		// debugInfos plays no part in equality, so two instances with the same key are equal.
		if (o == null || !(o instanceof KeyWithDebugInfo)) {
			return false;
		}
		return this.key.equals(((KeyWithDebugInfo) o).getKey());
	}

	@Override
	public String toString() {
		return key;
	}

	/**
	 * A null list counts as containing nothing.
	 */
	public static boolean isListContains(List<? extends KeyWithDebugInfo> keyWithDebugInfos, String value) {
		if (keyWithDebugInfos == null) {
			return false;
		}
		for (KeyWithDebugInfo kwdi : keyWithDebugInfos) {
			if (kwdi.getKey().equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static void listRemove(List<? extends KeyWithDebugInfo> keyWithDebugInfos, String value) {
		if (keyWithDebugInfos == null) {
			return;
		}
		// Removal goes through the iterator so that the list can shrink during the loop; every
		// entry with a matching key is removed, not just the first.
		for (Iterator<? extends KeyWithDebugInfo> it = keyWithDebugInfos.iterator(); it.hasNext();) {
			KeyWithDebugInfo kwdi = it.next();
			if (kwdi.getKey().equals(value)) {
				it.remove();
			}
		}
	}

}
