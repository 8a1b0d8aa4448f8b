/*
 * Converts a navigation-list item between its metadata object and a flat JSON object of seven
 * fields. toJSONImpl writes each property under a fixed key. fromJSONImpl reads the same keys back
 * onto an item, which newInstance can supply empty.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.control.navigationlist.MetaNavigationItem;

import org.json.JSONObject;

public class MetaNavigationItemJSONHandler extends
		AbstractJSONHandler<MetaNavigationItem, DefaultSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaNavigationItem meta,
			DefaultSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "icon", meta.getIcon());
		JSONHelper.writeToJSON(json, "entryKey", meta.getEntryKey());
		// The key spelled onClick here, with a capital C, must match the key read back in
		// fromJSONImpl.
		JSONHelper.writeToJSON(json, "entryFilter", meta.isEntryFilter());
		JSONHelper.writeToJSON(json, "imageScaleType", meta.getImageScaleType());
		JSONHelper.writeToJSON(json, "onClick", meta.getOnclick());
	}

	@Override
	public void fromJSONImpl(MetaNavigationItem meta, JSONObject json)
			throws Throwable {
		// The opt readers do not throw on a missing key, so absent string keys and imageScaleType
		// get org.json's defaults.
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setIcon(json.optString("icon"));
		meta.setEntryKey(json.optString("entryKey"));
		// entryFilter is set only when the key exists, so an item read from JSON without it keeps
		// its own default instead of being forced to false.
		if (json.has("entryFilter")) {
			meta.setEntryFilter(json.optBoolean("entryFilter"));
		}
		meta.setImageScaleType(json.optInt("imageScaleType"));
		meta.setOnclick(json.optString("onClick"));
	}

	@Override
	public MetaNavigationItem newInstance() {
		return new MetaNavigationItem();
	}
}
