package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.AbstractWorkitemTimer;

import org.json.JSONObject;

/**
 * Base handler for timers acting on work items: the user info besides the timer key and period.
 */
public abstract class AbstractWorkitemTimerJSONHandler<T extends AbstractWorkitemTimer> extends AbstractTimerJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// The base timer fields are read before userInfo and written before it; subclasses add
		// theirs after this.
		super.fromJSONImpl(meta, json);
		// An absent userInfo becomes "".
		meta.setUserInfo(json.optString("userInfo"));
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "userInfo", meta.getUserInfo());
	}
}
