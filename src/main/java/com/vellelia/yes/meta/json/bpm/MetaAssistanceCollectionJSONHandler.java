/*
 * Converts a user task's assistance node list between the model and JSON: writing puts the tag
 * name and the items built from the context, and reading turns the items array back into nodes and
 * adds them to the collection.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAssistanceCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Assistance nodes of a user task; each item names its type by tagName.
 */
public class MetaAssistanceCollectionJSONHandler extends AbstractJSONHandler<MetaAssistanceCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaAssistanceCollection meta, JSONObject json) throws Throwable {
		// With no items array the collection is left as it was; addAll appends, so nodes already
		// present stay ahead of the ones read here.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaNode.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaAssistanceCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaAssistanceCollection newInstance() {
		return new MetaAssistanceCollection();
	}
}
