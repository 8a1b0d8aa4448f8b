/*
 * Converts a finish trigger's external link to and from JSON. The link holds a key string and an
 * optional nested source parameter collection, and BPMJSONHandlerUtil converts that collection in
 * both directions. The write side also emits tagName, which the read side does not consume.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaFinishTriggerExternalLink;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import org.json.JSONObject;

/**
 * External link of a finish trigger: the key of the linked definition and its source parameters.
 */
public class MetaFinishTriggerExternalLinkJSONHandler extends AbstractJSONHandler<MetaFinishTriggerExternalLink, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaFinishTriggerExternalLink meta, JSONObject json) throws Throwable {
		// An absent key becomes an empty string through optString rather than null.
		meta.setKey(json.optString("key"));
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		// When sourceParaCollection is missing or is not an object, the setter is skipped and the
		// new instance keeps its own collection value.
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaFinishTriggerExternalLink meta, BPMSerializeContext hook) throws Throwable {
		// tagName goes out first; fromJSONImpl does not read it back.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaFinishTriggerExternalLink newInstance() {
		return new MetaFinishTriggerExternalLink();
	}
}
