/*
 * Root of the graph model: each object has an integer id, default -1, and a string key, and writes
 * both with its subclass's tag name. Subclasses extend toJSON and fromJSON by calling the parent
 * first.
 */
package com.vellelia.yes.bpm.meta.transform.graph;

import com.vellelia.yes.common.json.SerializationException;
import com.vellelia.yigo.common.json.JSONSerializable;

import org.json.JSONObject;

public abstract class TransBPMObject implements JSONSerializable{
	
	private int    id			= -1;
	private String key 			= null;
	
	public void setID(int id){
		this.id = id;
	}
	public int getID(){
		return id;
	}
	
	public void setKey(String key){
		this.key = key;
	}
	public String getKey(){
		return key;
	}

	abstract public String getTagName();
	
	//-----以下是序列化和反序列化的标签名-----
	public static final String tag_tag_name  = "tag-name";
	public static final String tag_id 		 = "id";
	public static final String tag_key  	 = "key";
	//-----begin json store method-----
	public JSONObject toJSON() throws SerializationException {
		JSONObject _json = new JSONObject();
		_json.put(tag_tag_name, getTagName());
		_json.put(tag_id, this.id);
		// A null key is dropped by org.json's put, so it reloads as an empty string.
		_json.put(tag_key, this.key);
		return _json;
	}
	
	public void fromJSON(JSONObject _json) throws SerializationException {
		// A missing id reads as 0, not -1; the tag name is not read here because the caller
		// chooses the class from it beforehand.
		id = _json.optInt(tag_id);
		key = _json.optString(tag_key);
	}
	//-----end json store method-----
	
}
