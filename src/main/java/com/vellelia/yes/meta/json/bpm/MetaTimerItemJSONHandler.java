/*
 * Reads and writes a timer item's repeat flag, cycle interval and trigger as JSON, after the
 * parent timer handler has handled the fields they share.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItem;

import org.json.JSONObject;

/**
 * Timer item: repetition, cycle interval and trigger besides the timer key and period.
 */
public class MetaTimerItemJSONHandler extends AbstractTimerJSONHandler<MetaTimerItem> {

	@Override
	public void fromJSONImpl(MetaTimerItem meta, JSONObject json) throws Throwable {
		// The parent fills the shared timer fields first; the three item fields are then set from
		// their own keys, with a missing "repeat" giving false and missing strings giving empty
		// text.
		super.fromJSONImpl(meta, json);
		meta.setRepeat(json.optBoolean("repeat"));
		meta.setCycleInterval(json.optString("cycleInterval"));
		meta.setTrigger(json.optString("trigger"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaTimerItem meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		JSONHelper.writeToJSON(json, "repeat", meta.isRepeat());
		JSONHelper.writeToJSON(json, "cycleInterval", meta.getCycleInterval());
		JSONHelper.writeToJSON(json, "trigger", meta.getTrigger());
	}

	@Override
	public MetaTimerItem newInstance() {
		return new MetaTimerItem();
	}
}
