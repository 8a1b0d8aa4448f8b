/*
 * Converts a timer task to and from JSON, with its action and period handed to the BPM helper as
 * nested objects.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.timer.MetaTimerTask;
import com.vellelia.yigo.meta.timer.action.MetaAbstractAction;
import com.vellelia.yigo.meta.timer.period.Period;

import org.json.JSONObject;

/**
 * Timer task: its action and period.
 */
public class MetaTimerTaskJOSNHandler extends AbstractJSONHandler<MetaTimerTask, BPMSerializeContext> {

	@Override
	public void fromJSONImpl(MetaTimerTask meta, JSONObject json) throws Throwable {
		// Each nested object is set only when its key holds a JSON object, so a missing or
		// non-object "timerAction" leaves the task's action as newInstance built it.
		JSONObject timerActionJSON = json.optJSONObject("timerAction");
		if (timerActionJSON != null) {
			meta.setTimerAction(BPMJSONHandlerUtil.unbuild(MetaAbstractAction.class, timerActionJSON));
		}
		JSONObject periodJSON = json.optJSONObject("period");
		if (periodJSON != null) {
			meta.setPeriod(BPMJSONHandlerUtil.unbuild(Period.class, periodJSON));
		}
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTimerTask meta, BPMSerializeContext hook) throws Throwable {
		// The tag name is written next to the action and period; both nested values go through the
		// helper with the serialize context passed along.
		JSONHelper.writeToJSON(json, "tagName", meta.getTagName());
		JSONHelper.writeToJSON(json, "timerAction", BPMJSONHandlerUtil.build(meta.getTimerAction(), hook));
		JSONHelper.writeToJSON(json, "period", BPMJSONHandlerUtil.build(meta.getPeriod(), hook));
	}

	@Override
	public MetaTimerTask newInstance() {
		return new MetaTimerTask();
	}
}
