/*
 * Holds the loaded service rights of one operator: the operator id, the rights granted to the
 * operator directly, and the rights of each role keyed by role id. The no-argument constructor
 * leaves id -1, an empty array and an empty map.
 */
package com.vellelia.yes.mid.servicerights;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class Permission {
	/**
	 * -1 marks that no operator was set.
	 */
	private long operatorID = -1;

	private JSONArray operatorRights = new JSONArray();

	private Map<Long, JSONArray> rolesRights = new HashMap<Long, JSONArray>();

	public Permission() {

	}

	public Permission(long operatorID, List<Long> roleIDList, JSONArray operatorRights, Map<Long, JSONArray> rolesRights) {
		this.operatorID = operatorID;
		// The caller's array and map are stored as references, not copied, so later changes to
		// them show through this object.
		this.operatorRights = operatorRights;
		this.rolesRights = rolesRights;
	}

	public long getOperatorID() {
		return operatorID;
	}

	public void setOperatorID(long operatorID) {
		this.operatorID = operatorID;
	}

	public JSONArray getOperatorRights() {
		return operatorRights;
	}

	public void setOperatorRights(JSONArray operatorRights) {
		this.operatorRights = operatorRights;
	}

	public Map<Long, JSONArray> getRolesRights() {
		return rolesRights;
	}

	public void setRolesRights(Map<Long, JSONArray> rolesRights) {
		this.rolesRights = rolesRights;
	}

	public static void main(String[] args) {

	}
}
