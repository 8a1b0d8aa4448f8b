/*
 * Serializes a MetaTimer node. MetaNodeJSONHandler handles the general node fields first, then the
 * timer task the node holds is converted as a nested "timerTask" object through
 * BPMJSONHandlerUtil. Both reading and writing follow this order.
 */
package com.vellelia.yes.meta.json.bpm;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BPMSerializeContext;
import com.vellelia.yes.meta.json.util.BPMJSONHandlerUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaTimer;
import com.vellelia.yigo.meta.timer.MetaTimerTask;

import org.json.JSONObject;

public class MetaTimerJSONHandler extends MetaNodeJSONHandler<MetaTimer> {

	public void fromJSONImpl(MetaTimer meta, JSONObject json) throws Throwable {
		super.fromJSONImpl(meta, json);
		// optJSONObject yields null when "timerTask" is missing or not an object, and then the
		// node's timer is left as it was.
		JSONObject o = json.optJSONObject("timerTask");
		if(o != null) {
			MetaTimerTask timer = BPMJSONHandlerUtil.unbuild(MetaTimerTask.class, o);
			meta.setTimer(timer);
		}
	}

	public void toJSONImpl(JSONObject json, MetaTimer meta, BPMSerializeContext hook) throws Throwable {
		super.toJSONImpl(json, meta, hook);
		MetaTimerTask timer = meta.getTimer();
		// A node without a timer writes no "timerTask" key at all, which reading treats as nothing
		// to set.
		if(timer != null) {
			JSONObject o = BPMJSONHandlerUtil.build(timer, hook);
			JSONHelper.writeToJSON(json, "timerTask", o);
		}
	}

	public MetaTimer newInstance() {
		return new MetaTimer();
	}
}
