/*
 * Holds one BPM graph node's type, bounds, caption, ID and key, and serializes them as a flat JSON
 * object for the client.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph;

import org.json.JSONObject;

/**
 * A node of a BPM graph as the client draws it: node type, position, size, caption, ID and key.
 */
public class BpmNodeGraph {

	protected int nodeType;

	protected int x;

	protected int y;

	protected int width;

	protected int height;

	protected String caption = "";

	/**
	 * Stays -1 in the JSON until setID is called.
	 */
	protected int ID = -1;

	protected String key = "";

	public BpmNodeGraph(int nodeType, int x, int y, int width, int height) {
		this.nodeType = nodeType;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("nodeType", nodeType);
		json.put("x", x);
		json.put("y", y);
		json.put("width", width);
		json.put("height", height);
		json.put("caption", caption);
		// The ID field is written under the lower-case key id.
		json.put("id", ID);
		json.put("key", key);
		return json;
	}
}
