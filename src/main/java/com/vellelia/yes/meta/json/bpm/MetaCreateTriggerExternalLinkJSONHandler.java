/*
 * Converts the external link of a create trigger: writing emits tagName, key and the source
 * parameter collection built through BPMJSONHandlerUtil, while reading restores the key and, when
 * present, the collection, and ignores tagName.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaCreateTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import org.json.JSONObject;

/**
 * External link of a create trigger: the key of the linked definition and its source parameters.
 */
public class MetaCreateTriggerExternalLinkJSONHandler extends AbstractJSONHandler<MetaCreateTriggerExternalLink, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaCreateTriggerExternalLink meta, JSONObject json) throws Throwable {
		// A missing key becomes an empty string through optString, never null.
		meta.setKey(json.optString("key"));
		// A missing or non-object sourceParaCollection gives null here, so the setter is skipped
		// and the link keeps the collection it already holds.
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaCreateTriggerExternalLink meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaCreateTriggerExternalLink newInstance() {
		return new MetaCreateTriggerExternalLink();
	}
}
