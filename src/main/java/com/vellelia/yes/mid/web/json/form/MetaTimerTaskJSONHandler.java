/*
 * Handles timer tasks by building on MetaBaseScriptJSONHandler. In both directions the base
 * handler processes the script part first. This handler then deals with the timer's key, delay,
 * repeat flag, period, start-on-load flag and exception flag. Both methods call super first, so
 * their field order stays symmetrical.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.MetaTimerTask;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTimerTaskJSONHandler extends MetaBaseScriptJSONHandler<MetaTimerTask> {

	@Override
	public MetaTimerTask newInstance() {
		return new MetaTimerTask();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaTimerTask obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jdata, obj, hook);
		
		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		JSONHelper.writeToJSON(jdata, "delay", obj.getDelay());
		JSONHelper.writeToJSON(jdata, "repeat", obj.isRepeat());
		JSONHelper.writeToJSON(jdata, "period", obj.getPeriod());
		// The getter here is startOnload(), without an "is" prefix, while the setter is
		// setStartOnload.
		JSONHelper.writeToJSON(jdata, "startOnload", obj.startOnload());
		JSONHelper.writeToJSON(jdata, "throwException", obj.isThrowException());
	}

	@Override
	public void fromJSONImpl(MetaTimerTask obj, JSONObject jdata) throws Throwable {
		super.fromJSONImpl(obj, jdata);
		
		obj.setKey(jdata.optString("key"));
		// Through the opt* defaults, a missing "delay" or "period" becomes 0 and a missing flag
		// becomes false.
		obj.setDelay(jdata.optInt("delay"));
		obj.setRepeat(jdata.optBoolean("repeat"));
		obj.setPeriod(jdata.optInt("period"));
		obj.setStartOnload(jdata.optBoolean("startOnload"));
		obj.setThrowException(jdata.optBoolean("throwException"));
	}
}
