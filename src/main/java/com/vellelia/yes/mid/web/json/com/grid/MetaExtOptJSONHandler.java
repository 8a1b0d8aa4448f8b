/*
 * Converts a grid extension option to and from JSON, adding a caption and an icon to the script
 * data covered by the base handler; both directions use the keys "caption" and "icon".
 */
package com.vellelia.yes.mid.web.json.com.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaBaseScriptJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaExtOptJSONHandler extends MetaBaseScriptJSONHandler<MetaExtOpt> {

	@Override
	public void toJSONImpl(VE ve, MetaForm plugin, JSONObject retJson, MetaExtOpt obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, plugin, retJson, obj, hook);
		JSONHelper.writeToJSON(retJson, "caption", obj.getCaption());
		JSONHelper.writeToJSON(retJson, "icon", obj.getIcon());
	}

	@Override
	public void fromJSONImpl(MetaExtOpt obj, JSONObject jsonObject) throws Throwable {
		super.fromJSONImpl(obj, jsonObject);
		// An absent caption or icon is read as an empty string, because optString returns that for
		// missing keys.
		obj.setCaption(jsonObject.optString("caption"));
		obj.setIcon(jsonObject.optString("icon"));
	}

	@Override
	public MetaExtOpt newInstance() {
		return new MetaExtOpt();
	}

}
