/*
 * Maps a timed work-item commit action, made of a participator formula, an integer result and user
 * info text, between the object and JSON fields of the same names.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.timer.action.TimerWorkitemCommit;

import org.json.JSONObject;

public class TimerWorkitemCommitJSONHandler extends AbstractJSONHandler<TimerWorkitemCommit, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(TimerWorkitemCommit meta, JSONObject json) throws Throwable {
		// Missing keys give empty strings and a result of 0. The read side ignores "tagName",
		// which only the write side emits.
		meta.setParticipatorFormula(json.optString("participatorFormula"));
		meta.setResult(json.optInt("result"));
		meta.setUserInfo(json.optString("userInfo"));
	}

	@Override
	public void toJSONImpl(JSONObject json, TimerWorkitemCommit meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "participatorFormula", meta.getParticipatorFormula());
		JSONHelper.writeToJSON(json, "result", meta.getResult());
		JSONHelper.writeToJSON(json, "userInfo", meta.getUserInfo());
	}

	@Override
	public TimerWorkitemCommit newInstance() {
		return new TimerWorkitemCommit();
	}

}
