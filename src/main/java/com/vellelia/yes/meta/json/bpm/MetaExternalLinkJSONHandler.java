/*
 * Converts an external link participator: writing emits tagName, key, source key and the source
 * parameter collection built through BPMJSONHandlerUtil, while reading restores all but tagName,
 * taking the collection only when present.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import org.json.JSONObject;

/**
 * External link participator: its key, source key and source parameters.
 */
public class MetaExternalLinkJSONHandler extends AbstractJSONHandler<MetaExternalLink, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaExternalLink meta, JSONObject json) throws Throwable {
		// A missing key or sourceKey becomes an empty string through optString, never null.
		meta.setKey(json.optString("key"));
		meta.setSourceKey(json.optString("sourceKey"));
		// optJSONObject returns null for a missing or non-object value, and the link then keeps
		// whatever collection it already holds.
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaExternalLink meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "sourceKey", meta.getSourceKey());
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaExternalLink newInstance() {
		return new MetaExternalLink();
	}
}
