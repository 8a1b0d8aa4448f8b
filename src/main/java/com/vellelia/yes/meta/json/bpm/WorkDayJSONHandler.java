/*
 * Reads and writes a working-day span as a single "dayCount" integer alongside the tag name.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.timer.period.WorkDay;

import org.json.JSONObject;

public class WorkDayJSONHandler extends AbstractJSONHandler<WorkDay, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(WorkDay meta, JSONObject json) throws Throwable {
		// A missing or non-numeric dayCount reads as 0 rather than raising an error.
		meta.setDayCount(json.optInt("dayCount"));
	}

	@Override
	public void toJSONImpl(JSONObject json, WorkDay meta, BPMSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "dayCount", meta.getDayCount());
	}

	@Override
	public WorkDay newInstance() {
		return new WorkDay();
	}

}
