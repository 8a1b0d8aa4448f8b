/*
 * Adds the join condition script to the join mapping, storing it in JSON as plain trimmed text and
 * rebuilding a script named JoinCondition when reading.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.json.JSONObject;

/**
 * Complex join: a join with its join condition script.
 */
public class MetaComplexJoinJSONHandler extends MetaJoinJSONHandler<MetaComplexJoin> {

	@Override
	public void fromJSONImpl(MetaComplexJoin meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		String joinCondition = json.optString("joinCondition");
		// An empty or missing value leaves the condition unset rather than creating an empty
		// script.
		if (!joinCondition.isEmpty()) {
			MetaBaseScript joinConditionScript = new MetaBaseScript("JoinCondition");
			joinConditionScript.setContent(joinCondition);
			meta.setJoinCondition(joinConditionScript);
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaComplexJoin meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		MetaBaseScript joinCondition = meta.getJoinCondition();
		// Nothing is written when there is no script or no content; otherwise surrounding
		// whitespace is dropped, so content "  x > 1\n" is stored as "x > 1".
		if (joinCondition != null && joinCondition.getContent() != null) {
			JSONHelper.writeToJSON(json, "joinCondition", joinCondition.getContent().trim());
		}
	}

	@Override
	public MetaComplexJoin newInstance() {
		return new MetaComplexJoin();
	}
}
