/*
 * Converts a cell or text format to and from JSON. Alignments and colours are flat entries, and
 * the font is a nested object handled by the font handler through JSONHandlerUtil.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaFormatJSONHandler extends AbstractJSONHandler<MetaFormat> {

	@Override
	public MetaFormat newInstance() {
		return new MetaFormat();
	}
	
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jso, MetaFormat obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jso, "hAlign", obj.getHAlign());
		JSONHelper.writeToJSON(jso, "vAlign", obj.getVAlign());
		JSONHelper.writeToJSON(jso, "foreColor", obj.getForeColor());
		JSONHelper.writeToJSON(jso, "backColor", obj.getBackColor());
		JSONHelper.writeToJSON(jso, "highlightBackColor", obj.getHighlightBackColor());
		// A format without a font gets no "font" entry. The nested object comes from
		// JSONHandlerUtil.build, so the font's own handler decides its shape.
		MetaFont font = obj.getFont();
		if (font != null) {
			JSONHelper.writeToJSON(jso, "font", JSONHandlerUtil.build(ve,hook, form, font));
		}
	}
	
	@Override
	public void fromJSONImpl(MetaFormat obj, JSONObject jso) throws Throwable {
		// Alignments are read as ints, so a missing "hAlign" or "vAlign" becomes 0. Missing
		// colours become "".
		obj.setHAlign(jso.optInt("hAlign"));
		obj.setVAlign(jso.optInt("vAlign"));
		obj.setForeColor(jso.optString("foreColor"));
		obj.setBackColor(jso.optString("backColor"));
		obj.setHighlightBackColor(jso.optString("highlightBackColor"));
		JSONObject jsoFont = jso.optJSONObject("font");
		// The font is replaced only when a "font" object is present. Otherwise the existing font
		// is left as it is.
		if (jsoFont != null) {
			obj.setFont(JSONHandlerUtil.unbuild(MetaFont.class, jsoFont));
		}		
	}
}
