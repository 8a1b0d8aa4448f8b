/*
 * Moves a node's transition collection to and from JSON as a tagged object whose "items" array
 * holds one entry per transition.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransitionCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Transitions of a node; each item names its type by tagName.
 */
public class MetaTransitionCollectionJSONHandler extends AbstractJSONHandler<MetaTransitionCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaTransitionCollection meta, JSONObject json) throws Throwable {
		// When "items" is absent or not an array nothing is added; otherwise the helper turns the
		// whole array into transitions, which are appended to the collection.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaTransition.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTransitionCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The helper builds the items array from the collection itself, using the context.
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaTransitionCollection newInstance() {
		return new MetaTransitionCollection();
	}
}
