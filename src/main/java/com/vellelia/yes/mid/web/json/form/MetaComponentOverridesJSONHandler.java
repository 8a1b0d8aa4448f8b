/*
 * Copies a component's background colour, foreground colour and font size between a
 * MetaComponentOverrides object and a flat JSON object with the keys "backColor", "foreColor" and
 * "fontSize".
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaComponentOverridesJSONHandler extends AbstractJSONHandler<MetaComponentOverrides> {
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaComponentOverrides entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "backColor", entity.getBackColor());
		JSONHelper.writeToJSON(json, "foreColor", entity.getForeColor());
		JSONHelper.writeToJSON(json, "fontSize", entity.getFontSize());
	}

	@Override
	public void fromJSONImpl(MetaComponentOverrides entity, JSONObject json) throws Throwable {
		// For keys the JSON lacks, optString passes "" and optInt passes 0, so an absent colour
		// becomes an empty string and an absent font size becomes 0, overwriting whatever the
		// entity held.
		entity.setBackColor(json.optString("backColor"));
		entity.setForeColor(json.optString("foreColor"));
		entity.setFontSize(json.optInt("fontSize"));
	}

	@Override
	public MetaComponentOverrides newInstance() {
		return new MetaComponentOverrides();
	}
}
