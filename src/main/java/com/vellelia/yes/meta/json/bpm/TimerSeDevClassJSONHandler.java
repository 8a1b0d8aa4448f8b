/*
 * Converts a TimerSeDevClass, which holds a single class path, to and from JSON. Writing emits
 * "tagName" and "classPath", while reading sets only the class path on the instance it is given.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.timer.action.TimerSeDevClass;

import org.json.JSONObject;

public class TimerSeDevClassJSONHandler extends AbstractJSONHandler<TimerSeDevClass, BPMSerializeContext> {
	@Override
	public void fromJSONImpl(TimerSeDevClass meta, JSONObject json) throws Throwable {
		// A missing "classPath" is stored as an empty string, because optString never returns null
		// for an absent key.
		meta.setClassPath(json.optString("classPath"));
	}

	@Override
	public void toJSONImpl(JSONObject json, TimerSeDevClass meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "classPath", meta.getClassPath());
	}

	@Override
	public TimerSeDevClass newInstance() {
		return new TimerSeDevClass();
	}
}
