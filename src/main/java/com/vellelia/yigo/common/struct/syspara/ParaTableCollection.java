package com.vellelia.yigo.common.struct.syspara;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The system parameter tables of the solution ("") and of each project, keyed by project key.
 * The server fills the shared instance from the metadata; a client sets one rebuilt from the
 * server's JSON ({projectKey: [groups]}).
 */
public class ParaTableCollection extends HashMap<String, ParaTable> {

	private static final long serialVersionUID = 1L;

	private static ParaTableCollection instance = new ParaTableCollection();

	public static ParaTableCollection getInstance() {
		return instance;
	}

	public static void setInstance(ParaTableCollection collection) {
		// Holders of the old collection keep seeing it; only later getInstance calls get the new
		// one.
		instance = collection;
	}

	public JSONObject toJSON() {
		// HashMap order: projects come out in no set order.
		JSONObject json = new JSONObject();
		for (Map.Entry<String, ParaTable> entry : entrySet()) {
			json.put(entry.getKey(), entry.getValue().toJSON());
		}
		return json;
	}

	public void fromJSON(JSONObject json) {
		clear();
		for (String projectKey : json.keySet()) {
			ParaTable table = new ParaTable();
			// Each value must be an array of groups, or getJSONArray throws.
			table.fromJSON(json.getJSONArray(projectKey));
			put(projectKey, table);
		}
	}
}
