/*
 * Places one keyed item in a grid cell. x and y give its position, and xSpan and ySpan give how
 * many columns and rows it covers. toJson emits the key and these values, with xSpan written as
 * "colspan" and ySpan as "rowspan".
 */
package com.vellelia.yes.mid.web.form.component.view.layout;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;

import java.util.LinkedList;

import org.json.JSONObject;

public class LayoutSpan extends AbstractModelObject {
	public static final String TAGNAME = "LayoutSpan";

	@Override
	public String getTagName() {
		return TAGNAME;
	}
	
	private String nameInParent;

	public void setNameInParent(String name) {
		this.nameInParent = name;
	}
	
	/**
	 * There is no fallback, so this returns null until setNameInParent is called.
	 */
	@Override
	public String getNameInParent() {
		return nameInParent;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> childList){
		
	}
	
	/**
	 * Position defaults to -1 and spans default to 1; toJson writes these defaults unchanged if no
	 * setter runs.
	 */
	private int x = -1;
	private int y = -1;
	private int xSpan = 1;
	private int ySpan = 1;
	
	private String Key;
	
	public void setKey(String key) {
		this.Key = key;
	}
	
	public String getKey() {
		return Key;
	}
	
	public void setX(int x) {
		this.x = x;
	}
	
	public int getX() {
		return x;
	}	
	public void setY(int y) {
		this.y = y;
	}
	
	public int getY() {
		return y;
	}
	
	public void setXSpan(int span) {
		this.xSpan = span;
	}
	
	public int getXSpan() {
		return xSpan;
	}
	public void setYSpan(int span) {
		this.ySpan = span;
	}
	
	public int getYSpan() {
		return ySpan;
	}
	
	/**
	 * For key "A", x 2, y 0, xSpan 3 and ySpan 1, the result is
	 * {"key":"A","metaObj":{"key":"A","x":2,"y":0,"rowspan":1,"colspan":3,"visible":"true"}}.
	 * "visible" is always the string "true". A null key leaves out both "key" entries, since
	 * org.json's put with a null value removes the key.
	 */
	public JSONObject toJson() {
		JSONObject itemJson = new JSONObject();
		itemJson.put("key", this.Key);
		JSONObject metaJson = new JSONObject();
		metaJson.put("key", this.Key);
		metaJson.put("x", this.x);
		metaJson.put("y", this.y);
		metaJson.put("rowspan", this.ySpan);
		metaJson.put("colspan", this.xSpan);
		metaJson.put("visible", "true");
		itemJson.put("metaObj", metaJson);
		return itemJson;
	}
}
