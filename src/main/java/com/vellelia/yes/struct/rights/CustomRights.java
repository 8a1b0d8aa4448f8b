/*
 * Holds the custom operations a user or role may run as a map from group key to an
 * insertion-ordered set of operation keys, plus an all-rights flag that makes contains answer true
 * for any pair. Rights come in through addRights, merge, fromDataTable or fromJSON. toJSON writes
 * the flag as allRights and the map as a rights object of arrays, which is the shape fromJSON
 * reads back.
 */
package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.common.json.JSONSerializable;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Custom operations a user or role may run: operation keys by group key. With all rights every
 * operation is allowed.
 */
public class CustomRights implements JSONSerializable {

	/**
	 * When true, contains never looks at the map; merge only ever sets this flag and never clears
	 * it.
	 */
	private boolean hasAllRights = false;

	private Map<String, Set<String>> rights = new LinkedHashMap<String, Set<String>>();

	/**
	 * Creates a group's set on first use, so a group key is in the map only once it holds an
	 * operation; adding the same pair again keeps it once, because the set ignores duplicates.
	 */
	public void addRights(String groupKey, String optKey) {
		Set<String> optKeys = rights.get(groupKey);
		if (optKeys == null) {
			optKeys = new LinkedHashSet<String>();
			rights.put(groupKey, optKeys);
		}
		optKeys.add(optKey);
	}

	public boolean contains(String groupKey, String optKey) {
		if (hasAllRights) {
			return true;
		}
		Set<String> optKeys = rights.get(groupKey);
		// A group that was never added gives false rather than a null error.
		return optKeys != null && optKeys.contains(optKey);
	}

	public boolean isHasAllRights() {
		return hasAllRights;
	}

	public boolean hasAllRights() {
		return hasAllRights;
	}

	public void setHasAllRights(boolean hasAllRights) {
		this.hasAllRights = hasAllRights;
	}

	public void setAllRights(boolean hasAllRights) {
		this.hasAllRights = hasAllRights;
	}

	/**
	 * The live map of operation keys by group key.
	 */
	public Map<String, Set<String>> getRightLists() {
		return rights;
	}

	public Set<Map.Entry<String, Set<String>>> CustomRightsSet() {
		return rights.entrySet();
	}

	/**
	 * Union: all rights is only raised, and the other's operations are added.
	 */
	public void merge(CustomRights other) {
		if (other == null) {
			return;
		}
		if (other.hasAllRights) {
			this.hasAllRights = true;
		}
		for (Map.Entry<String, Set<String>> e : other.rights.entrySet()) {
			for (String optKey : e.getValue()) {
				addRights(e.getKey(), optKey);
			}
		}
	}

	/**
	 * Adds each row's GroupKey and OptKey, keeping what the rights already hold.
	 */
	public static void fromDataTable(CustomRights rights, DataTable dataTable) {
		dataTable.beforeFirst();
		while (dataTable.next()) {
			rights.addRights(dataTable.getString("GroupKey"), dataTable.getString("OptKey"));
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("allRights", hasAllRights);
		JSONObject groups = new JSONObject();
		for (Map.Entry<String, Set<String>> e : rights.entrySet()) {
			groups.put(e.getKey(), new JSONArray(e.getValue()));
		}
		jsonObj.put("rights", groups);
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		// Replaces rather than adds: the flag falls back to false when absent, and the map is
		// cleared before the groups are read.
		hasAllRights = jsonObj.optBoolean("allRights", false);
		rights.clear();
		JSONObject groups = jsonObj.optJSONObject("rights");
		if (groups != null) {
			for (String groupKey : groups.keySet()) {
				JSONArray optKeys = groups.getJSONArray(groupKey);
				for (int i = 0; i < optKeys.length(); i++) {
					addRights(groupKey, optKeys.getString(i));
				}
			}
		}
	}
}
