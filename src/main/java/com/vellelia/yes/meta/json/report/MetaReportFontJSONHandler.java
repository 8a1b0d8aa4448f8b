/*
 * Converts a report font to and from JSON: name, size, bold, italic and underline style.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportFont;

import org.json.JSONObject;

/**
 * Font of a report display: name, size, bold, italic and underline style.
 */
public class MetaReportFontJSONHandler extends AbstractJSONHandler<MetaReportFont, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportFont meta, JSONObject json) throws Throwable {
		// None of the keys is guarded, so a partial object resets the rest. For example,
		// {"size":12} gives the name "", bold false, italic false and underlineStyle 0.
		meta.setName(json.optString("name"));
		meta.setSize(json.optInt("size"));
		meta.setBold(json.optBoolean("bold"));
		meta.setItalic(json.optBoolean("italic"));
		meta.setUnderlineStyle(json.optInt("underlineStyle"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportFont meta, SolutionSerializeContext context) throws Throwable {
		// The write side emits all five keys, so a font written here and read back keeps every
		// value.
		JSONHelper.writeToJSON(json, "name", meta.getName());
		JSONHelper.writeToJSON(json, "size", meta.getSize());
		JSONHelper.writeToJSON(json, "bold", meta.isBold());
		JSONHelper.writeToJSON(json, "italic", meta.isItalic());
		JSONHelper.writeToJSON(json, "underlineStyle", meta.getUnderlineStyle());
	}

	@Override
	public MetaReportFont newInstance() {
		return new MetaReportFont();
	}
}
