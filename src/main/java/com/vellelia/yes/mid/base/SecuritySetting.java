package com.vellelia.yes.mid.base;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Security settings of the server (security.properties): the headers every answer carries, given
 * as ResponseHead.<name>=<value>.
 */
public class SecuritySetting {

	private static SecuritySetting INSTANCE = null;

	/**
	 * Insertion order is kept; a repeated name keeps its first place with the new value.
	 */
	private final Map<String, String> responseHeads = new LinkedHashMap<String, String>();

	public static SecuritySetting getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new SecuritySetting();
		}
		return INSTANCE;
	}

	/** With reset the shared instance is made anew, so settings read again begin empty. */
	public static SecuritySetting getInstance(boolean reset) {
		if (reset) {
			INSTANCE = new SecuritySetting();
		}
		return getInstance();
	}

	/** A header added again keeps its last value. */
	public void addResponseHead(String name, String value) {
		responseHeads.put(name, value);
	}

	public Map<String, String> getResponseHeads() {
		// The live map is returned, so a caller's changes change the settings themselves.
		return responseHeads;
	}
}
