/*
 * Holds dimension values for one form key in a two-level map, dimension key then form key, each
 * leading to a MultiDimValue, and converts them to and from JSON. toJSON writes the form key under
 * "formKey" beside one object per dimension key; fromJSON reads that shape back and skips the
 * "formKey" entry.
 */
package com.vellelia.yigo.mid.dim;

import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DimValue implements JSONSerializable {
	private String formKey = null;
	/**
	 * An inner map is created on the first addDimValue for its dimension key, so
	 * addDimValue("D1","F1",v) on an empty map gives {D1:{F1:v}}.
	 */
	private Map<String, Map<String, MultiDimValue>> dimValues = new HashMap<String, Map<String, MultiDimValue>>();

	public DimValue(String dimKey) {
		formKey = dimKey;
	}

	public void addDimValue(String dimKey, String formKey, MultiDimValue dimValue) {
		Map<String, MultiDimValue> dimValuesTemp = dimValues.get(dimKey);
		if (dimValuesTemp == null) {
			dimValuesTemp = new HashMap<String, MultiDimValue>();
			dimValues.put(dimKey, dimValuesTemp);
		}
		// A second value for the same dimension and form key replaces the first.
		dimValuesTemp.put(formKey, dimValue);
	}

	public MultiDimValue getDimValue(String dimKey, String formKey) {
		Map<String, MultiDimValue> dimValuesTemp = dimValues.get(dimKey);
		if (dimValuesTemp != null) {
			return dimValuesTemp.get(formKey);
		}
		return null;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject dimValuesJO = new JSONObject();
		dimValuesJO.put("formKey", formKey);
		Set<String> dimKeys = dimValues.keySet();
		for (String dimKey : dimKeys) {
			Map<String, MultiDimValue> dimValuesTemp = dimValues.get(dimKey);
			JSONObject dimValueJO = new JSONObject();
			Set<String> formKeys = dimValuesTemp.keySet();
			// The loop variable formKey hides the field here, so it names the inner key; the field
			// was already written above.
			for (String formKey : formKeys) {
				MultiDimValue dv = dimValuesTemp.get(formKey);
				dimValueJO.put(formKey, dv.toJSONArray());
			}
			dimValuesJO.put(dimKey, dimValueJO);
		}
		return dimValuesJO;
	}

	/**
	 * Entries already held are not cleared: each dimension key read replaces its whole inner map,
	 * and other keys stay.
	 */
	public void fromJSON(JSONObject data) throws Throwable {
		formKey = data.optString("formKey");
		for (Object item : data.keySet()) {
			if ("formKey".equals(item)) {
				continue;
			}
			JSONObject formKeydimValuesJO = data.optJSONObject((String) item);
			Map<String, MultiDimValue> dimValuesTemp = new HashMap<String, MultiDimValue>();
			for (Object formKey : formKeydimValuesJO.keySet()) {
				MultiDimValue dv = new MultiDimValue();
				JSONArray sortValuesJA = formKeydimValuesJO.optJSONArray((String) formKey);
				dv.fromJSONArray(sortValuesJA);
				dimValuesTemp.put((String) formKey, dv);
			}
			dimValues.put((String) item, dimValuesTemp);
		}
	}
}
