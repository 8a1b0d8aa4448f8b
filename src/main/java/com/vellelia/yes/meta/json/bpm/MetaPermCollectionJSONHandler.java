/*
 * Maps a MetaPermCollection of MetaPerm entries to and from a JSON object that holds them in an
 * "items" array, with BPMJSONHandlerUtil converting each entry.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaPermCollectionJSONHandler extends AbstractJSONHandler<MetaPermCollection, BPMSerializeContext> {
	
	@Override
	public void fromJSONImpl(MetaPermCollection meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		if (array != null) {
			// Index 0 inserts the parsed permissions ahead of anything the instance already holds
			// instead of appending them. A missing or non-array "items" adds nothing.
			meta.addAll(0, BPMJSONHandlerUtil.unbuild(MetaPerm.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaPermCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// The no-key builder is used here, while keyed containers such as MetaOptPerm use
		// buildKeyCollection and a plain addAll on reading.
		JSONArray array = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaPermCollection newInstance() {
		return new MetaPermCollection();
	}

}
