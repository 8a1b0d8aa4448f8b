/*
 * Converts a permission's external link to and from JSON. The link holds a key and an optional
 * nested source parameter collection, whose conversion is delegated to BPMJSONHandlerUtil. Writing
 * emits tagName, key and the collection in that order, and reading consumes the latter two.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;

import org.json.JSONObject;

/**
 * External link of a permission: the key of the linked definition and its source parameters.
 */
public class MetaPermExternalLinkJSONHandler extends AbstractJSONHandler<MetaPermExternalLink, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaPermExternalLink meta, JSONObject json) throws Throwable {
		// An absent key reads as an empty string through optString.
		meta.setKey(json.optString("key"));
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		// The collection is set only when sourceParaCollection is a JSON object; otherwise the
		// setter is never called.
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaPermExternalLink meta, BPMSerializeContext hook) throws Throwable {
		// tagName is emitted for output only; fromJSONImpl ignores it.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaPermExternalLink newInstance() {
		return new MetaPermExternalLink();
	}
}
