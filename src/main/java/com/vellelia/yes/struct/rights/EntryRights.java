package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The menu entries a user or role may open, by entry key (path); with all rights every entry is
 * open.
 */
public class EntryRights implements JSONSerializable {

	private boolean allRights = false;

	private List<String> rightsList = new ArrayList<String>();

	public boolean hasEntryRights(String entryKey) {
		return allRights || rightsList.contains(entryKey);
	}

	public void addEntryKey(String entryKey) {
		// The list is kept free of duplicates. contains is linear, so this check and
		// hasEntryRights get slower as the list grows.
		if (!rightsList.contains(entryKey)) {
			rightsList.add(entryKey);
		}
	}

	public boolean hasAllRights() {
		return allRights;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	public void setHasAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	/**
	 * The live list of entry keys.
	 */
	public List<String> getRightsList() {
		return rightsList;
	}

	/**
	 * Union: all rights is only raised, and the other's keys are added.
	 */
	public void merge(EntryRights rights) {
		if (rights == null) {
			return;
		}
		// Merging never lowers all rights, and the keys go through addEntryKey, so no duplicates
		// are added.
		if (rights.allRights) {
			this.allRights = true;
		}
		for (String entryKey : rights.rightsList) {
			addEntryKey(entryKey);
		}
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("allRights", allRights);
		jsonObj.put("rights", new JSONArray(rightsList));
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		allRights = jsonObj.optBoolean("allRights", false);
		// This replaces the current keys instead of merging with them, and keys are read in array
		// order.
		rightsList.clear();
		JSONArray array = jsonObj.optJSONArray("rights");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				addEntryKey(array.getString(i));
			}
		}
	}
}
