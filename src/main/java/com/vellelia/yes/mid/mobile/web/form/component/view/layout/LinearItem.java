/*
 * Plain holder whose toJson writes the key twice: once at the top level and once inside a
 * "metaObj" object next to width and height. The setters store values as given and nothing checks
 * them. The name in the parent has no default and stays null until it is set.
 */
package com.vellelia.yes.mid.mobile.web.form.component.view.layout;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * One keyed child of a linear layout with its width and height (size texts, "" when not set).
 */
public class LinearItem extends AbstractModelObject {

	public static final String TAGNAME = "LinearItem";

	private String nameInParent;

	private String key;

	private String width = "";

	private String height = "";

	public String getTagName() {
		return TAGNAME;
	}

	public void setNameInParent(String name) {
		this.nameInParent = name;
	}

	public String getNameInParent() {
		return nameInParent;
	}

	public void getChildMetaObjects(LinkedList<Object> coll) {
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		// With org.json, putting a null value removes the key, so an unset key leaves out both
		// "key" entries.
		json.put("key", key);
		JSONObject metaJson = new JSONObject();
		metaJson.put("key", key);
		metaJson.put("width", width);
		metaJson.put("height", height);
		json.put("metaObj", metaJson);
		return json;
	}
}
