/*
 * Converts an event collection's external link: writing emits tagName, key, action and the source
 * parameter collection built through BPMJSONHandlerUtil, while reading restores key, action and,
 * when present, the collection.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollectionExternalLink;

import org.json.JSONObject;

/**
 * External link of an event collection: the event key and action and the source parameters.
 */
public class MetaEventCollectionExternalLinkJSONHandler extends AbstractJSONHandler<MetaEventCollectionExternalLink, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaEventCollectionExternalLink meta, JSONObject json) throws Throwable {
		// Here action is a plain string, unlike the script-wrapped action of data output nodes; a
		// missing key or action becomes an empty string.
		meta.setKey(json.optString("key"));
		meta.setAction(json.optString("action"));
		// A missing or non-object sourceParaCollection skips the setter, so the link keeps its
		// existing collection.
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaEventCollectionExternalLink meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "action", meta.getAction());
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaEventCollectionExternalLink newInstance() {
		return new MetaEventCollectionExternalLink();
	}
}
