package com.vellelia.yigo.struct.headinfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Header values of a client's requests: global ones stay for the session, current ones only for
 * the request under way.
 */
public class HeadInfos {

	private final Map<String, Object> globalHeadInfos = new HashMap<String, Object>();

	private final Map<String, Object> currentHeadInfos = new HashMap<String, Object>();

	/**
	 * Without global, a current value wins over a global one of the same key.
	 */
	public Object getHeadInfo(String key, boolean global) {
		if (!global && currentHeadInfos.containsKey(key)) {
			return currentHeadInfos.get(key);
		}
		return globalHeadInfos.get(key);
	}

	/**
	 * A global put leaves any current value of the same key in place, and that value still wins in
	 * non-global reads.
	 */
	public void putHeadInfo(String key, Object value, boolean global) {
		(global ? globalHeadInfos : currentHeadInfos).put(key, value);
	}

	public Object removeHeadInfo(String key, boolean global) {
		return (global ? globalHeadInfos : currentHeadInfos).remove(key);
	}

	public void clearCurrentHeadInfo() {
		currentHeadInfos.clear();
	}

	/**
	 * All values, current ones over global ones.
	 */
	public Map<String, Object> getHeadInfos() {
		// A fresh map, so changing it leaves both stored maps untouched.
		Map<String, Object> all = new HashMap<String, Object>(globalHeadInfos);
		all.putAll(currentHeadInfos);
		return all;
	}
}
