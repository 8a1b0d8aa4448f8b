/*
 * Converts the display settings of a report cell or text to and from JSON. The font, format,
 * border and image style are nested objects, and ReportJSONHandlerUtil handles each one with its
 * own handler. Alignment, margin and zero display are guarded scalars, and the colours, show type
 * and encoding settings are plain strings. The write side emits every key the read side
 * understands.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportBorder;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.MetaReportFont;
import com.vellelia.yigo.meta.report.MetaReportFormat;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;

import org.json.JSONObject;

/**
 * Display of a report cell or text: font, format, border, image style, alignment, colours, show type and zero display.
 */
public class MetaReportDisplayJSONHandler extends AbstractJSONHandler<MetaReportDisplay, SolutionSerializeContext> {

	@Override
	public void fromJSONImpl(MetaReportDisplay meta, JSONObject json) throws Throwable {
		// Each nested object is read only when its key holds a JSON object. The handler is picked
		// by the object's "tagName", or else by the target class's tag name. A missing or
		// non-object value leaves that field as it was.
		JSONObject fontJSON = json.optJSONObject("font");
		if (fontJSON != null) {
			meta.setFont(ReportJSONHandlerUtil.unbuild(MetaReportFont.class, fontJSON));
		}
		JSONObject formatJSON = json.optJSONObject("format");
		if (formatJSON != null) {
			meta.setFormat(ReportJSONHandlerUtil.unbuild(MetaReportFormat.class, formatJSON));
		}
		JSONObject borderJSON = json.optJSONObject("border");
		if (borderJSON != null) {
			meta.setBorder(ReportJSONHandlerUtil.unbuild(MetaReportBorder.class, borderJSON));
		}
		JSONObject imageStyleJSON = json.optJSONObject("imageStyle");
		if (imageStyleJSON != null) {
			meta.setImageStyle(ReportJSONHandlerUtil.unbuild(MetaReportImageStyle.class, imageStyleJSON));
		}
		// hAlign, vAlign, margin and enableZeroShow are checked with has(), so a missing key keeps
		// the current value instead of optInt's 0 or optBoolean's false.
		if (json.has("hAlign")) {
			meta.setHAlign(json.optInt("hAlign"));
		}
		if (json.has("vAlign")) {
			meta.setVAlign(json.optInt("vAlign"));
		}
		// These string fields have no guard and are overwritten with an empty string whenever
		// their key is absent.
		meta.setBackColor(json.optString("backColor"));
		meta.setForeColor(json.optString("foreColor"));
		meta.setShowType(json.optString("showType"));
		meta.setEncodingType(json.optString("encodingType"));
		meta.setErrorCorrectionLevel(json.optString("errorCorrectionLevel"));
		if (json.has("margin")) {
			meta.setMargin(json.optInt("margin"));
		}
		if (json.has("enableZeroShow")) {
			meta.setEnableZeroShow(json.optBoolean("enableZeroShow"));
		}
		meta.setZeroShowString(json.optString("zeroShowString"));
	}

	@Override
	public void toJSONImpl(JSONObject json, MetaReportDisplay meta, SolutionSerializeContext context) throws Throwable {
		// ReportJSONHandlerUtil.build returns null for a null sub-object. For any other
		// sub-object, it adds "tagName" so that fromJSONImpl can pick the same handler again.
		JSONHelper.writeToJSON(json, "font", ReportJSONHandlerUtil.build(meta.getFont(), context));
		JSONHelper.writeToJSON(json, "format", ReportJSONHandlerUtil.build(meta.getFormat(), context));
		JSONHelper.writeToJSON(json, "border", ReportJSONHandlerUtil.build(meta.getBorder(), context));
		JSONHelper.writeToJSON(json, "imageStyle", ReportJSONHandlerUtil.build(meta.getImageStyle(), context));
		JSONHelper.writeToJSON(json, "hAlign", meta.getHAlign());
		JSONHelper.writeToJSON(json, "vAlign", meta.getVAlign());
		JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
		JSONHelper.writeToJSON(json, "foreColor", meta.getForeColor());
		JSONHelper.writeToJSON(json, "showType", meta.getShowType());
		JSONHelper.writeToJSON(json, "encodingType", meta.getEncodingType());
		JSONHelper.writeToJSON(json, "errorCorrectionLevel", meta.getErrorCorrectionLevel());
		JSONHelper.writeToJSON(json, "margin", meta.getMargin());
		JSONHelper.writeToJSON(json, "enableZeroShow", meta.isEnableZeroShow());
		JSONHelper.writeToJSON(json, "zeroShowString", meta.getZeroShowString());
	}

	@Override
	public MetaReportDisplay newInstance() {
		return new MetaReportDisplay();
	}
}
