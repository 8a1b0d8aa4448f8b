/*
 * Reads and writes a MetaDirectAuditCondition as a JSON object whose items array holds its
 * MetaTableTrigger entries. Reading appends the parsed triggers to the condition. Writing records
 * the tag name and builds the array with the keyed collection helper, passing the serialize
 * context along.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaDirectAuditCondition;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTableTrigger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDirectAuditConditionJSONHandler extends
		AbstractJSONHandler<MetaDirectAuditCondition, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaDirectAuditCondition meta, JSONObject json)
			throws Throwable {
		JSONArray arr = json.optJSONArray("items");
		// Without an items array the condition is left as it is rather than cleared.
		if (arr != null) {
			meta.addAll(BPMJSONHandlerUtil.unbuild(MetaTableTrigger.class, arr));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaDirectAuditCondition meta,
			BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONArray jsonArr = BPMJSONHandlerUtil.buildKeyCollection(hook, meta);
		JSONHelper.writeToJSON(json, "items", jsonArr);
	}

	@Override
	public MetaDirectAuditCondition newInstance() {
		return new MetaDirectAuditCondition();
	}

}
