/*
 * Reads and writes the four script fields key, type, runType and content for any MetaBaseScript
 * subtype given by the type parameter. A missing numeric entry reads as 0 and a missing string as
 * empty.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBaseScriptJSONHandler<T extends MetaBaseScript> extends AbstractJSONHandler<T> {

	@Override
	public T newInstance() {
		return null;
	}

	@Override
	public void fromJSONImpl(T meta, JSONObject jsonObj) throws Throwable {
		meta.setKey(jsonObj.optString("key"));
		meta.setType(jsonObj.optInt("type"));      
		meta.setRunType(jsonObj.optInt("runType"));
		meta.setContent(jsonObj.optString("content"));
	}
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, T script, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "key", script.getKey());
		JSONHelper.writeToJSON(jsonResult, "type", script.getType());
		JSONHelper.writeToJSON(jsonResult, "runType", script.getRunType());
		// Content is written trimmed, so leading and trailing whitespace does not survive a round
		// trip.
		JSONHelper.writeToJSON(jsonResult, "content", script.getContent().trim());
	}
}
