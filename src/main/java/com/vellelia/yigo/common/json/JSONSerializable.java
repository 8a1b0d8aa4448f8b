package com.vellelia.yigo.common.json;

import org.json.JSONObject;

/**
 * An object that writes itself to and reads itself from a JSON object.
 */
public interface JSONSerializable {

	/**
	 * Both methods may throw anything, so callers must catch Throwable or pass it on.
	 */
	public JSONObject toJSON() throws Throwable;

	public void fromJSON(JSONObject json) throws Throwable;
}
