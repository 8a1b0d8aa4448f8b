/*
 * Converts a MetaTrace to and from JSON as the base script fields plus a caption and a condition
 * string.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTraceJSONHandler extends MetaBaseScriptJSONHandler<MetaTrace> {
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaTrace obj, IJSONSerializeHook preHandler) throws Throwable {
		super.toJSONImpl(ve, form, jso, obj, preHandler);
		
		JSONHelper.writeToJSON(jso, "caption", obj.getCaption());
		JSONHelper.writeToJSON(jso, "condition", obj.getCondition());
	}

	@Override
	public void fromJSONImpl(MetaTrace obj, JSONObject jso) throws Throwable {
		super.fromJSONImpl(obj, jso);
		// An absent "caption" or "condition" key is stored as the empty string that optString
		// returns, never as null.
		obj.setCaption(jso.optString("caption"));
		obj.setCondition(jso.optString("condition"));
	}

	@Override
	public MetaTrace newInstance() {
		return new MetaTrace();
	}
}
