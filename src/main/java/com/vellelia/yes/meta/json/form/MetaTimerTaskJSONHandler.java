/*
 * Converts a timer task to and from JSON by extending the base script handler. Each method first
 * lets the superclass handle the script part, then adds the timer's own scheduling fields under
 * fixed key names.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTimerTaskJSONHandler extends MetaBaseScriptJSONHandler<MetaTimerTask> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTimerTask meta, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, metaForm, json, meta, hook);
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "delay", meta.getDelay());
		JSONHelper.writeToJSON(json, "repeat", meta.isRepeat());
		JSONHelper.writeToJSON(json, "period", meta.getPeriod());
		JSONHelper.writeToJSON(json, "startOnload", meta.startOnload());
		JSONHelper.writeToJSON(json, "throwException", meta.isThrowException());
	}

	@Override
	public void fromJSONImpl(MetaTimerTask meta, JSONObject json) throws Throwable {
		// Base script fields are restored before the timer fields, matching the write order.
		super.fromJSONImpl(meta, json);
		meta.setKey(json.optString("key"));
		// Missing delay and period read as 0 and missing flags as false, so a sparse JSON object
		// yields a timer with zero delay and period and every flag off.
		meta.setDelay(json.optInt("delay"));
		meta.setRepeat(json.optBoolean("repeat"));
		meta.setPeriod(json.optInt("period"));
		meta.setStartOnload(json.optBoolean("startOnload"));
		meta.setThrowException(json.optBoolean("throwException"));

	}

	@Override
	public MetaTimerTask newInstance() {
		return new MetaTimerTask();
	}

}
