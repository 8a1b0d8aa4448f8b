/*
 * Abstract base holding an integer id and a string key. Its toJSON writes them plus the subclass
 * tag name under "tag-name", and its fromJSON reads back only the id and key.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public abstract class TransBPMObject implements JSONSerializable {
	private int id = -1;
	private String key = null;

	public void setID(int id) {
		this.id = id;
	}

	public int getID() {
		return this.id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return this.key;
	}

	public abstract String getTagName();

	public JSONObject toJSON() throws SerializationException {
		JSONObject json = new JSONObject();
		
		json.put(tag_tag_name, this.getTagName());
		
		json.put(tag_id, this.id);
		json.put(tag_key, this.key);
		return json;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		// Missing keys give 0 and "" instead of -1 and null. Because put drops a null value, a
		// null key is not written and also reads back as "".
		this.id = json.optInt(tag_id);
        this.key = json.optString(tag_key);
	}
	
	public final static String tag_tag_name = "tag-name";
	public final static String tag_id = "id";
	public final static String tag_key = "key";
	public final static String tag_state = "state";
}
