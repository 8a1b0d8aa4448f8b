/*
 * Holds one swim lane's bounds, caption, direction, id and key, and serializes them as a flat JSON
 * object for the client.
 */
package com.vellelia.yes.mid.mobile.web.form.component.control.bpmgraph;

import org.json.JSONObject;

/**
 * A swim lane of a BPM graph as the client draws it: position, size, caption, direction, ID and key.
 */
public class BpmSwimLineGraph {

	protected int x;

	protected int y;

	protected int width;

	protected int height;

	protected String caption = "";

	/**
	 * Set only through setDirection; left unset, it serializes as 0.
	 */
	protected int direction;

	/**
	 * Stays -1 in the JSON until setId is called.
	 */
	protected int id = -1;

	protected String key = "";

	public BpmSwimLineGraph(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setDirection(int direction) {
		this.direction = direction;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("x", x);
		json.put("y", y);
		json.put("width", width);
		json.put("height", height);
		json.put("caption", caption);
		json.put("direction", direction);
		json.put("id", id);
		json.put("key", key);
		return json;
	}
}
