package com.vellelia.yigo.struct.preference;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user's saved settings for a form (such as the last query conditions), kept as JSON.
 */
public class Preference implements JSONSerializable, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text so the preference can be written with Java serialization.
	 */
	private String data = "{}";

	@Override
	public JSONObject toJSON() {
		// Parsed anew on each call, so edits to the returned object are not kept unless passed
		// back to fromJSON.
		return new JSONObject(data);
	}

	@Override
	public void fromJSON(JSONObject jsonObj) {
		this.data = jsonObj == null ? "{}" : jsonObj.toString();
	}
}
