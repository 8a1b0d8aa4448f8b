package com.vellelia.distro.tech.bizlock.api.struct;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the business-lock engine's query by tags: for each tag position, the values a lock
 * may have there; a lock matches when every listed position matches.
 */
public class TagsCondition {
	private final Map<Integer, String[]> conditions = new LinkedHashMap<>();

	public void put(int tagIndex, String[] values) {
		conditions.put(tagIndex, values);
	}

	public Map<Integer, String[]> getConditions() {
		return conditions;
	}

}
