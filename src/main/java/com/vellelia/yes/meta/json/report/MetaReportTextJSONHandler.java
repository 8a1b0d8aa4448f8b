/*
 * Serializes an embedded report text element: its box, key and caption, where its content comes
 * from (source type, table and field keys, formula, impl), its colors, empty-fill flag and page
 * number, plus an optional nested display object. fromJSONImpl reads the same keys back into the
 * MetaReportText created by newInstance. The nested display goes through ReportJSONHandlerUtil in
 * both directions, so its JSON shape is defined there rather than here.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportDisplay;
import com.vellelia.yigo.meta.report.embed.MetaReportText;

import org.json.JSONObject;

public class MetaReportTextJSONHandler extends AbstractJSONHandler<MetaReportText, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject json, MetaReportText meta, SolutionSerializeContext hook) throws Throwable {
		JSONHelper.writeToJSON(json, "x", meta.getX());
		JSONHelper.writeToJSON(json, "y", meta.getY());
		JSONHelper.writeToJSON(json, "width", meta.getWidth());
		JSONHelper.writeToJSON(json, "height", meta.getHeight());
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "sourceType", meta.getSourceType());
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "fieldKey", meta.getFieldKey());
		JSONHelper.writeToJSON(json, "formula", meta.getFormula());
		JSONHelper.writeToJSON(json, "impl", meta.getImpl());
		JSONHelper.writeToJSON(json, "backColor", meta.getBackColor());
		JSONHelper.writeToJSON(json, "foreColor", meta.getForeColor());
		JSONHelper.writeToJSON(json, "fillEmptyContent", meta.isFillEmptyContent());
		// The key is spelled "pageNO" while the accessor is getPageNo; fromJSONImpl reads the same
		// spelling, and changing only one side would lose the page number on reload.
		JSONHelper.writeToJSON(json, "pageNO", meta.getPageNo());

		MetaReportDisplay display = meta.getDisplay();
		// A null display is omitted entirely, which is why fromJSONImpl treats the "display" key
		// as optional.
		if (display != null) {
			// The hook is passed on so the nested display is built with the same serialize context
			// as this element.
			JSONObject o = ReportJSONHandlerUtil.build(display, hook);
			JSONHelper.writeToJSON(json, "display", o);
		}
	}

	@Override
	public MetaReportText newInstance() {
		return new MetaReportText();
	}

	@Override
	public void fromJSONImpl(MetaReportText meta, JSONObject json) throws Throwable {
		meta.setX(json.optInt("x"));
		meta.setY(json.optInt("y"));
		meta.setWidth(json.optInt("width"));
		meta.setHeight(json.optInt("height"));
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		// sourceType is stored as an int, and a missing key reads back as 0 like the other numeric
		// fields.
		meta.setSourceType(json.optInt("sourceType"));
		meta.setTableKey(json.optString("tableKey"));
		meta.setFieldKey(json.optString("fieldKey"));
		meta.setFormula(json.optString("formula"));
		meta.setImpl(json.optString("impl"));
		meta.setBackColor(json.optString("backColor"));
		meta.setForeColor(json.optString("foreColor"));
		meta.setFillEmptyContent(json.optBoolean("fillEmptyContent"));
		meta.setPageNo(json.optString("pageNO"));
		JSONObject o = json.optJSONObject("display");
		if (o != null) {
			// Unlike the grid-cell call, this unbuild overload takes no target class, so the
			// result is cast; an object that decodes to something other than MetaReportDisplay
			// throws a ClassCastException here.
			MetaReportDisplay display = (MetaReportDisplay) ReportJSONHandlerUtil.unbuild(o);
			meta.setDisplay(display);
		}
	}

}
