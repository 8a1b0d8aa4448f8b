/*
 * Converts the source parameter collection of an external link to and from JSON. The parameters
 * live in an items array whose elements BPMJSONHandlerUtil converts to MetaSourcePara. Reading
 * appends the converted items to the collection. Writing delegates the whole array to
 * buildKeyCollection.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourcePara;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaSourceParaCollection;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Source parameters of an external link.
 */
public class MetaSourceParaCollectionJSONHandler extends AbstractJSONHandler<MetaSourceParaCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaSourceParaCollection meta, JSONObject json) throws Throwable {
		// optJSONArray returns null when items is missing or not an array, and then nothing is
		// added.
		JSONArray items = json.optJSONArray("items");
		if (items != null) {
			// addAll appends, so entries already in the collection are kept ahead of the parsed
			// items.
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaSourcePara.class, items));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaSourceParaCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// buildKeyCollection takes the context first and the collection second, the reverse of
		// build's argument order.
		JSONHelper.writeToJSON(json, "items", BPMJSONHandlerUtil.buildKeyCollection(hook, meta));
	}

	@Override
	public MetaSourceParaCollection newInstance() {
		return new MetaSourceParaCollection();
	}
}
