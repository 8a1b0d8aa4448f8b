/*
 * Writes font picker controls to JSON: the base component fields first, then the initial font name
 * and size.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFontPickerJSONHandler extends BaseComponentJSONHandler<MetaFontPicker> {
	
	@Override
	public MetaFontPicker newInstance() {
		return new MetaFontPicker();
	}
	
	/**
	 * Only the output side is extended here. Reading uses the inherited fromJSONImpl, and this
	 * class adds no reading of initFontName or initFontSize.
	 */
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaFontPicker obj, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jso, obj, hook);
		JSONHelper.writeToJSON(jso, "initFontName", obj.getInitFontName());
		JSONHelper.writeToJSON(jso, "initFontSize", obj.getInitFontSize());
	}
}
