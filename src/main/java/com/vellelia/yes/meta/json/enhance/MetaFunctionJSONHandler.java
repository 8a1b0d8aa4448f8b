/*
 * Converts a function's description, provider and parameter list to JSON and back; the function
 * itself is iterated as its parameters and added to when reading.
 */
package com.vellelia.yes.meta.json.enhance;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.ISerializeContext;
import com.vellelia.yigo.meta.common.MetaPara;
import com.vellelia.yigo.meta.enhance.MetaFunction;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps a function of the solution's enhancements: its description, provider and parameters
 * (key, value and type each).
 */
public class MetaFunctionJSONHandler extends AbstractJSONHandler<MetaFunction, ISerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaFunction meta, ISerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(json, "description", meta.getDescription());
		JSONHelper.writeToJSON(json, "provider", meta.getProvider());
		// The "paras" array is put even when the function has no parameters, so output always
		// carries the key, empty or not.
		JSONArray paras = new JSONArray();
		for (MetaPara para : meta) {
			JSONObject o = new JSONObject();
			JSONHelper.writeToJSON(o, "key", para.getKey());
			JSONHelper.writeToJSON(o, "value", para.getValue());
			JSONHelper.writeToJSON(o, "type", para.getType());
			paras.put(o);
		}
		json.put("paras", paras);
	}

	@Override
	public void fromJSONImpl(MetaFunction meta, JSONObject json) throws Throwable {
		meta.setDescription(json.optString("description"));
		meta.setProvider(json.optString("provider"));
		// Each array entry must be an object, or getJSONObject throws; a missing key or value
		// reads as an empty string and a missing type as 0.
		JSONArray paras = json.optJSONArray("paras");
		if (paras != null) {
			for (int i = 0; i < paras.length(); i++) {
				JSONObject o = paras.getJSONObject(i);
				MetaPara para = new MetaPara();
				para.setKey(o.optString("key"));
				para.setValue(o.optString("value"));
				para.setType(o.optInt("type"));
				// Parameters are appended in array order to whatever the function already holds.
				meta.add(para);
			}
		}
	}

	@Override
	public MetaFunction newInstance() {
		return new MetaFunction();
	}
}
