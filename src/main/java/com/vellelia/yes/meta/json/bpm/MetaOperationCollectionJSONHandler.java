/*
 * Converts a process node's operation collection to and from JSON. Writing stores the collection's
 * tag name and an "items" array that BPMJSONHandlerUtil.buildKeyCollection builds with the
 * serialize context. Reading turns each entry of "items" into a MetaBPMOperation through
 * BPMJSONHandlerUtil.unbuild and adds the results to the given collection.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaOperationCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Operations of a node; each item names its type by tagName.
 */
public class MetaOperationCollectionJSONHandler extends AbstractJSONHandler<MetaOperationCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaOperationCollection meta, JSONObject json) throws Throwable {
		JSONArray items = json.optJSONArray("items");
		// A missing "items" key, or one whose value is not an array, leaves the collection
		// unchanged.
		if (items != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaBPMOperation.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaOperationCollection meta, BPMSerializeContext hook) throws Throwable {
		// "tagName" is written here, but fromJSONImpl never reads it back.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaOperationCollection newInstance() {
		return new MetaOperationCollection();
	}
}
