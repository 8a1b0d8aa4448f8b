/*
 * Rebuilds an entry tree from JSON. The root takes its style from an entry object, and that
 * object's children array is walked recursively into nested entries and entry items. The array
 * overload of unbuildEntry dispatches each element by objectType. The object overload builds one
 * nested entry and recurses into its own children, while unbuildEntryItem builds a leaf. Each of
 * these attaches its result to the parent it was given.
 */
package com.vellelia.yes.meta.json.other;

import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaEntryJSONHandler extends AbstractJSONHandler<MetaEntry, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaEntry metaObj, SolutionSerializeContext context) throws Throwable {
	}

	@Override
	public MetaEntry newInstance() {
		return new MetaEntry();
	}

	@Override
	public void fromJSONImpl(MetaEntry metaObj, JSONObject jsonObject) throws Throwable {
		// The input must contain an entry object; only its style and children are applied to the
		// root passed in.
		JSONObject entry = jsonObject.optJSONObject("entry");
		metaObj.setStyle(entry.optString("style"));
		JSONArray children = entry.optJSONArray("children");
		if (children != null)
			this.unbuildEntry(metaObj, children);
	}

	/**
	 * Elements are handled in array order, so children are added to the parent in the order they
	 * appear in the JSON; a missing objectType reads as 0 and the element is treated as an item.
	 */
	private void unbuildEntry(MetaEntry parentObject, JSONArray obj) {
		int size = obj.length();
		for (int i = 0; i < size; i++) {
			JSONObject jsonObject = obj.optJSONObject(i);
			int objectType = jsonObject.optInt("objectType");
			// objectType 1 is a nested entry, anything else is an entry item
			if (objectType == 1) {
				unbuildEntry(parentObject, jsonObject);
			} else {
				unbuildEntryItem(parentObject, jsonObject);
			}
		}
	}

	/**
	 * Nested entries take their caption from the name key rather than caption, and they also read
	 * open, project and style; an OnClick script is always attached, with empty content if onClick
	 * is absent.
	 */
	private void unbuildEntry(MetaEntry parentObject, JSONObject jsonObject) {
		MetaEntry metaObj = new MetaEntry();
		metaObj.setKey(jsonObject.optString("key"));
		metaObj.setCaption(jsonObject.optString("name"));
		metaObj.setIcon(jsonObject.optString("icon"));
		metaObj.setOpen(jsonObject.optBoolean("open"));
		metaObj.setVisible(jsonObject.optString("visible"));
		metaObj.setPath(jsonObject.optString("path"));
		metaObj.setProject(jsonObject.optString("project"));
		metaObj.setStyle(jsonObject.optString("style"));
		MetaBaseScript onClick = new MetaBaseScript("OnClick");
		onClick.setContent(jsonObject.optString("onClick"));
		metaObj.setOnClick(onClick);

		// Children are attached to the new entry before it is added to its parent, so the parent
		// receives a fully built subtree; recursion goes as deep as the JSON nesting.
		JSONArray array = jsonObject.optJSONArray("children");
		if (array != null)
			unbuildEntry(metaObj, array);

		parentObject.add(metaObj);
	}

	/**
	 * Reads the same fields as MetaEntryItemJSONHandler.fromJSONImpl except that the caption comes
	 * from name, and it likewise always creates the Action and OnClick scripts.
	 */
	private void unbuildEntryItem(MetaEntry parentObject, JSONObject jsonObject) {
		MetaEntryItem metaObj = new MetaEntryItem();
		metaObj.setKey(jsonObject.optString("key"));
		metaObj.setCaption(jsonObject.optString("name"));
		metaObj.setIcon(jsonObject.optString("icon"));
		metaObj.setFormKey(jsonObject.optString("formKey"));
		metaObj.setEnable(jsonObject.optString("enable"));
		metaObj.setVisible(jsonObject.optString("visible"));
		metaObj.setShortKeys(jsonObject.optString("shortCuts"));
		metaObj.setType(jsonObject.optInt("type"));
		metaObj.setParameters(jsonObject.optString("parameters"));
		metaObj.setSingle(jsonObject.optBoolean("single"));
		metaObj.setTarget(jsonObject.optInt("target"));
		metaObj.setPath(jsonObject.optString("path"));
		MetaBaseScript action = new MetaBaseScript("Action");
		action.setContent(jsonObject.optString("action"));
		metaObj.setAction(action);
		MetaBaseScript onClick = new MetaBaseScript("OnClick");
		onClick.setContent(jsonObject.optString("onClick"));
		metaObj.setOnClick(onClick);

		parentObject.add(metaObj);
	}
}
