/*
 * Converts a MetaExtOpt to and from a JSON object. The base script handler writes and reads its
 * shared fields first, then caption and icon are added under keys of the same name, and
 * newInstance supplies the empty object that fromJSONImpl fills.
 */
package com.vellelia.yes.meta.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaExtOptJSONHandler extends MetaBaseScriptJSONHandler<MetaExtOpt> {
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaExtOpt obj, IJSONSerializeHook preHandler) throws Throwable {
		super.toJSONImpl(ve, form, jso, obj, preHandler);
		JSONHelper.writeToJSON(jso, "caption", obj.getCaption());
		JSONHelper.writeToJSON(jso, "icon", obj.getIcon());
	}

	@Override
	public void fromJSONImpl(MetaExtOpt obj, JSONObject jso) throws Throwable {
		super.fromJSONImpl(obj, jso);
		// optString returns an empty string when the key is absent, so a missing caption or icon
		// is stored as "" rather than null.
		obj.setCaption(jso.optString("caption"));
		obj.setIcon(jso.optString("icon"));
	}	

	
	@Override
	public MetaExtOpt newInstance() {
		return new MetaExtOpt();
	}
}
