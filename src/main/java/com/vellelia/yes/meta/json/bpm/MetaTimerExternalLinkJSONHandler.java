/*
 * Maps a timer's external link to and from JSON. It reuses the timer handler for all timer fields
 * and then reads or writes an optional nested source parameter collection, which
 * BPMJSONHandlerUtil converts.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerExternalLink;

import org.json.JSONObject;

/**
 * External link of a timer: a timer with source parameters.
 */
public class MetaTimerExternalLinkJSONHandler extends AbstractTimerJSONHandler<MetaTimerExternalLink> {

	@Override
	public void fromJSONImpl(MetaTimerExternalLink meta, JSONObject json) throws Throwable {
		// The parent's timer fields are applied first so this handler only adds the link part.
		super.fromJSONImpl(meta, json);
		JSONObject sourceParaCollectionJSON = json.optJSONObject("sourceParaCollection");
		// When sourceParaCollection is absent or not an object, the collection setter is never
		// called.
		if (sourceParaCollectionJSON != null) {
			meta.setSourceParaCollection(BPMJSONHandlerUtil.unbuild(MetaSourceParaCollection.class, sourceParaCollectionJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTimerExternalLink meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		// The collection is appended after the timer fields written by the parent.
		JSONHelper.writeToJSON(json, "sourceParaCollection", BPMJSONHandlerUtil.build(meta.getSourceParaCollection(), hook));
	}

	@Override
	public MetaTimerExternalLink newInstance() {
		return new MetaTimerExternalLink();
	}
}
