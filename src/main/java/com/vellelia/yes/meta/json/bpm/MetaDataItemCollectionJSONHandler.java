/*
 * Converts a data item collection: writing emits tagName, the cache flag and the items built from
 * the context, while reading sets the cache flag and appends the unbuilt items.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItem;
import com.vellelia.yigo.meta.bpm.process.data.MetaDataItemCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Data item collection: the cache flag and the items.
 */
public class MetaDataItemCollectionJSONHandler extends AbstractJSONHandler<MetaDataItemCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDataItemCollection meta, JSONObject json) throws Throwable {
		// A missing cache flag reads as false through optBoolean.
		meta.setCache(json.optBoolean("cache"));
		// With no items array nothing is added; addAll appends, so items already in the collection
		// are kept ahead of the ones read here.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaDataItem.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDataItemCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "cache", meta.isCache());
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaDataItemCollection newInstance() {
		return new MetaDataItemCollection();
	}
}
