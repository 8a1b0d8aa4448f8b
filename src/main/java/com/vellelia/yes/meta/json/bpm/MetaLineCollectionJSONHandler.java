/*
 * Reads and writes a MetaLineCollection as a JSON object whose items array holds MetaRelationLine
 * entries. Reading turns the array back into lines. Writing emits the tag name and builds the
 * array through the no-key collection helper with the current serialize context.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaLineCollection;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaRelationLine;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaLineCollectionJSONHandler extends AbstractJSONHandler<MetaLineCollection, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaLineCollection meta, JSONObject json) throws Throwable {
		JSONArray arr = json.optJSONArray("items");
		if (arr != null) {
			// The lines are inserted at the front, in array order, ahead of existing entries. An
			// absent items field leaves the collection untouched.
			meta.addAll(0, BPMJSONHandlerUtil.unbuild(MetaRelationLine.class, arr));
		}	
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaLineCollection meta,BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray jsonArr = BPMJSONHandlerUtil.buildNoKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", jsonArr);
	}

	@Override
	public MetaLineCollection newInstance() {
		return new MetaLineCollection();
	}

}
