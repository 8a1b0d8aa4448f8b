/*
 * Adds an event trigger and a merge flag to the script fields handled by
 * MetaBaseScriptJSONHandler. In both directions the parent is called first, so the shared script
 * fields are written and read before these two.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaEventHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaEventHandlerJSONHandler extends MetaBaseScriptJSONHandler<MetaEventHandler> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaEventHandler entity, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, entity, hook);
		JSONHelper.writeToJSON(json, "trigger", entity.getTrigger());
		JSONHelper.writeToJSON(json, "mergeEvent", entity.isMergeEvent());
	}

	@Override
	public void fromJSONImpl(MetaEventHandler entity, JSONObject json) throws Throwable {
		super.fromJSONImpl(entity, json);
		entity.setTrigger(json.optInt("trigger"));
		// optBoolean reads a missing "mergeEvent" as false, and optInt reads a missing "trigger"
		// as 0.
		entity.setMergeEvent(json.optBoolean("mergeEvent"));
	}
}
