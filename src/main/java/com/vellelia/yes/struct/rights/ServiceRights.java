package com.vellelia.yes.struct.rights;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The services a user or role may call, by service ID; with all rights every service is allowed.
 */
public class ServiceRights implements JSONSerializable {

	private boolean allRights = false;

	private Set<String> serviceIDs = new LinkedHashSet<String>();

	public void addServiceID(String serviceID) {
		// The set ignores duplicates and keeps insertion order, which toJSON preserves.
		serviceIDs.add(serviceID);
	}

	/**
	 * The live set of service IDs.
	 */
	public Set<String> getServiceIDs() {
		return serviceIDs;
	}

	public boolean hasAllRights() {
		return allRights;
	}

	public void setHasAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	public void setAllRights(boolean allRights) {
		this.allRights = allRights;
	}

	/**
	 * Union: all rights is only raised, and the other's IDs are added.
	 */
	public void merge(ServiceRights rights) {
		if (rights == null) {
			return;
		}
		// Merging never lowers all rights.
		if (rights.allRights) {
			this.allRights = true;
		}
		serviceIDs.addAll(rights.serviceIDs);
	}

	@Override
	public JSONObject toJSON() {
		JSONObject jsonObj = new JSONObject();
		jsonObj.put("allRights", allRights);
		jsonObj.put("rights", new JSONArray(serviceIDs));
		return jsonObj;
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		allRights = jsonObj.optBoolean("allRights", false);
		// This replaces the current IDs instead of merging with them.
		serviceIDs.clear();
		JSONArray array = jsonObj.optJSONArray("rights");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				serviceIDs.add(array.getString(i));
			}
		}
	}
}
