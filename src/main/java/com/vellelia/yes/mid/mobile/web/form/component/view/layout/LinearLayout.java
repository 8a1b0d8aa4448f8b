/*
 * Lays out a list of LinearItem objects in sequence and fills in the JSON object after
 * BaseLayout.toJson writes the tag: an empty metaObj, then each item's toJson result under items,
 * in list order.
 */
package com.vellelia.yes.mid.mobile.web.form.component.view.layout;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class LinearLayout extends BaseLayout{
	
	public static final String TAGNAME = "LinearLayout";

	private String nameInParent;
	
	private List<LinearItem> itemArray = new Vector<LinearItem>();

	public List<LinearItem> getItemArray() {
		return itemArray;
	}

	/**
	 * Replaces the list itself; fillJson iterates whatever list is set here, so it must not be
	 * null when fillJson runs.
	 */
	public void setItemArray(List<LinearItem> itemArray) {
		this.itemArray = itemArray;
	}

	@Override
	protected void fillJson(JSONObject json) {
		JSONObject metaJson = new JSONObject();
		json.put("metaObj", metaJson);
		JSONArray jsonSpans = new JSONArray();
		for (LinearItem span : itemArray) {
			jsonSpans.put(span.toJson());
		}
		json.put("items", jsonSpans);		
	}

	@Override
	public String getNameInParent() {
		return this.nameInParent;
	}

	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> coll) {
	}
	
	@Override
	public String getTagName() {
		return TAGNAME;
	}
}
