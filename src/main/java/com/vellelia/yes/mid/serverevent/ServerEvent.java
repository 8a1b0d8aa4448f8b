/*
 * Event carrying a numeric id and a string payload, converted to and from a JSONObject with the
 * keys id and data.
 */
package com.vellelia.yes.mid.serverevent;

import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public class ServerEvent implements JSONSerializable {
	private String data = null;
	private long id = -1;

	public void setData(String value) {
		this.data = value;
	}

	public String getData() {
		return this.data;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("id", this.id);
		json.put("data", this.data);
		return json;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		// Missing keys fall back to id -1 and an empty data string.
		this.id = json.optLong("id", -1);
		this.data = json.optString("data","");
	}

	@Override
	public String toString() {
		JSONObject json;
		try {
			json = this.toJSON();
		} catch (Throwable e) {
			e.printStackTrace();
			// A serialization failure is printed and yields null instead of an exception.
			return null;
		}
		return json.toString();
	}

}
