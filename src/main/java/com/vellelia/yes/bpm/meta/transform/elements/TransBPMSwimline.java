/*
 * Holds a swimlane's position, size, caption and direction and turns them to and from a JSONObject
 * after the common header of TransBPMObject, under plain string keys.
 */
package com.vellelia.yes.bpm.meta.transform.elements;

import com.vellelia.yes.common.json.SerializationException;

import org.json.JSONObject;

/**
 * A swimlane of the diagram: position, size, caption and direction, as
 * BPMCompleteGraphConvertor writes them.
 */
public class TransBPMSwimline extends TransBPMObject {
	public static final String TAG_NAME = "swimline";

	/**
	 * No setter exists for position, size or direction; fromJSON is the only way they change, each
	 * falling back to 0 when its key is missing.
	 */
	private int x = 0;
	private int y = 0;
	private int width = 0;
	private int height = 0;
	private String caption = null;
	private int direction = 0;

	public String getTagName() {
		return TAG_NAME;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public int getDirection() {
		return direction;
	}

	public JSONObject toJSON() throws SerializationException {
		JSONObject json = super.toJSON();
		json.put("x", x);
		json.put("y", y);
		json.put("width", width);
		json.put("height", height);
		// A null caption leaves the key out, so it is read back as the empty string.
		json.put("caption", caption);
		json.put("direction", direction);
		return json;
	}

	public void fromJSON(JSONObject json) throws SerializationException {
		super.fromJSON(json);
		x = json.optInt("x");
		y = json.optInt("y");
		width = json.optInt("width");
		height = json.optInt("height");
		caption = json.optString("caption");
		direction = json.optInt("direction");
	}
}
