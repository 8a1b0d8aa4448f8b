/*
 * Maps a MetaRelationNodeCollection of MetaRelationNode entries to and from a JSON object with an
 * "items" array. Reading delegates per-entry conversion to BPMJSONHandlerUtil.unbuild and appends
 * the results. Writing stores the tag name and a keyed array.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNode;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationNodeCollection;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaRelationNodeCollectionJSONHandler extends AbstractJSONHandler<MetaRelationNodeCollection, BPMSerializeContext>{
	
	@Override
	public void fromJSONImpl(MetaRelationNodeCollection meta, JSONObject json) throws Throwable {
		JSONArray array = json.optJSONArray("items");
		// A missing or non-array "items" makes optJSONArray return null, which leaves the
		// collection untouched. Otherwise the entries are appended rather than inserted at 0.
		if (array != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaRelationNode.class, array));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaRelationNodeCollection meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		// Keyed output, paired with the appending addAll on reading.
		JSONArray array = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", array);
	}

	@Override
	public MetaRelationNodeCollection newInstance() {
		return new MetaRelationNodeCollection();
	}

}
