package com.vellelia.yigo.common.struct.syspara;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The system parameter groups of a project, keyed by group key.
 */
public class ParaTable extends LinkedHashMap<String, ParaGroup> {

	private static final long serialVersionUID = 1L;

	/** The value of the parameter in the group; null when the group or the parameter is missing. */
	public String getPara(String groupKey, String key) {
		ParaGroup group = get(groupKey);
		if (group == null) {
			return null;
		}
		ParaItem item = group.get(key);
		return item == null ? null : item.getValue();
	}

	public JSONArray toJSON() {
		JSONArray groups = new JSONArray();
		for (ParaGroup group : values()) {
			groups.put(group.toJSON());
		}
		return groups;
	}

	public void fromJSON(JSONArray groups) {
		clear();
		// Each element must be a JSON object, or getJSONObject throws.
		for (int i = 0; i < groups.length(); i++) {
			ParaGroup group = new ParaGroup();
			group.fromJSON(groups.getJSONObject(i));
			// A repeated group key replaces the earlier group whole, not merged, in the earlier
			// one's position.
			put(group.getKey(), group);
		}
	}
}
