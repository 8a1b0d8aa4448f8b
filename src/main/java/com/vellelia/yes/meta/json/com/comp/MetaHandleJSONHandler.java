/*
 * Writes a grid panel handle to JSON: its type as a name, its position and span, its expand and
 * collapse style classes, and a nested format object that may hold a nested font object.
 * newInstance supplies a blank handle for the reading side.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.MetaFormat;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandle;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaHandleEnum;

import org.json.JSONObject;

public class MetaHandleJSONHandler extends AbstractJSONHandler<MetaHandle,DefaultSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaHandle meta,
			DefaultSerializeContext context) throws Throwable {
		// The numeric type is stored as its name looked up through MetaHandleEnum, not as the raw
		// value.
		jsonObject.put("type", MetaHandleEnum.getNameByType(meta.getType()));
		jsonObject.put("x", meta.getX());
		jsonObject.put("y", meta.getY());
		jsonObject.put("xSpan", meta.getxSpan());
		jsonObject.put("ySpan", meta.getySpan());
		jsonObject.put("expandStyleClass", meta.getExpandStyleClass());
		jsonObject.put("collapseStyleClass", meta.getCollapseStyleClass());
		
		//format
		JSONObject formatJsonObject;
		MetaFormat formatMeta = meta.getFormat();
		// The format object is created before the null check, so a handle without a format still
		// gets "format" written as an empty object.
		formatJsonObject = new JSONObject();
		if (formatMeta != null) {
			// Colours are passed with an empty string as their default.
			JSONHelper.writeToJSON(formatJsonObject, "foreColor", formatMeta.getForeColor(), "");
			JSONHelper.writeToJSON(formatJsonObject, "backColor", formatMeta.getBackColor(), "");
			JSONHelper.writeToJSON(formatJsonObject, "highlightBackColor", formatMeta.getHighlightBackColor(), "");
			// Alignment and font sizes are written as they are; -1
			// is passed as the default.
			JSONHelper.writeToJSON(formatJsonObject, "hAlign", formatMeta.getHAlign(),-1);
			JSONHelper.writeToJSON(formatJsonObject, "vAlign", formatMeta.getVAlign(),-1);
			//font
			JSONObject fontJsonObject = new JSONObject();
			MetaFont fontMeta = formatMeta.getFont();
			if (fontMeta != null) {
				JSONHelper.writeToJSON(fontJsonObject, "name", fontMeta.getName(), "");
				JSONHelper.writeToJSON(fontJsonObject, "size", fontMeta.getSize(), -1);
				// Each font flag is passed with its own default: true for bold, false for italic
				// and underline.
				JSONHelper.writeToJSON(fontJsonObject, "bold", fontMeta.isBold().booleanValue(), true);
				JSONHelper.writeToJSON(fontJsonObject, "italic", fontMeta.isItalic().booleanValue(), false);
				JSONHelper.writeToJSON(fontJsonObject, "underline", fontMeta.isUnderline().booleanValue(), false);
				JSONHelper.writeToJSON(fontJsonObject, "underlineColor", fontMeta.getUnderlineColor(), "");
			}
			formatJsonObject.put("font", fontJsonObject);
		}
		jsonObject.put("format", formatJsonObject);
	}

	@Override
	public MetaHandle newInstance() {
		return new MetaHandle();
	}

	@Override
	public void fromJSONImpl(MetaHandle meta, JSONObject json)
			throws Throwable {
		
	}

}
