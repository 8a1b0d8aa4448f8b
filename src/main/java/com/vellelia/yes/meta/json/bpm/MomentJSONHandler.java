/*
 * Reads and writes a time of day held as separate hour, minute and second integers.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.timer.period.Moment;

import org.json.JSONObject;

public class MomentJSONHandler extends AbstractJSONHandler<Moment, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(Moment meta, JSONObject json) throws Throwable {
		// Each part defaults to 0 when missing, so an empty object reads as 00:00:00. No range
		// check is made, so an hour of 25 is stored as given.
		meta.setHour(json.optInt("hour"));
		meta.setMinute(json.optInt("minute"));
		meta.setSecond(json.optInt("second"));
	}

	@Override
	public void toJSONImpl(JSONObject json, Moment meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "hour", meta.getHour());
		JSONHelper.writeToJSON(json, "minute", meta.getMinute());
		JSONHelper.writeToJSON(json, "second", meta.getSecond());
	}

	@Override
	public Moment newInstance() {
		return new Moment();
	}

}
