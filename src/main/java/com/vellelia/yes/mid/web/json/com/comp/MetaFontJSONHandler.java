/*
 * Converts a font description to and from JSON as four flat entries: name, size, bold and italic.
 * Each read mirrors a write of the same key.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFontJSONHandler extends AbstractJSONHandler<MetaFont> {

	@Override
	public MetaFont newInstance() {
		return new MetaFont();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaFont obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "name", obj.getName());
		JSONHelper.writeToJSON(jso, "size", obj.getSize());
		JSONHelper.writeToJSON(jso, "bold", obj.isBold());
		JSONHelper.writeToJSON(jso, "italic", obj.isItalic());
	}

	@Override
	public void fromJSONImpl(MetaFont obj, JSONObject jso) throws Throwable {
		obj.setName(jso.optString("name"));
		obj.setSize(jso.optInt("size"));
		obj.setBold(jso.optBoolean("bold"));
		obj.setItalic(jso.optBoolean("italic"));		
	}

}
