/*
 * Converts a report border to and from JSON, keeping a style and a color for each of the four
 * sides under separate keys. Styles travel as integers and colors as strings.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportBorder;

import org.json.JSONObject;

public class MetaReportBorderJSONHandler extends AbstractJSONHandler<MetaReportBorder, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaReportBorder metaObj, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "leftStyle", metaObj.getLeftStyle());
		JSONHelper.writeToJSON(jsonObject, "topStyle", metaObj.getTopStyle());
		JSONHelper.writeToJSON(jsonObject, "rightStyle", metaObj.getRightStyle());
		JSONHelper.writeToJSON(jsonObject, "bottomStyle", metaObj.getBottomStyle());
		JSONHelper.writeToJSON(jsonObject, "leftColor", metaObj.getLeftColor());
		JSONHelper.writeToJSON(jsonObject, "topColor", metaObj.getTopColor());
		JSONHelper.writeToJSON(jsonObject, "rightColor", metaObj.getRightColor());
		JSONHelper.writeToJSON(jsonObject, "bottomColor", metaObj.getBottomColor());
	}

	@Override
	public MetaReportBorder newInstance() {
		return new MetaReportBorder();
	}

	@Override
	public void fromJSONImpl(MetaReportBorder metaObj, JSONObject jsonObject) throws Throwable {
		metaObj.setLeftColor(jsonObject.optString("leftColor"));
		metaObj.setTopColor(jsonObject.optString("topColor"));
		metaObj.setRightColor(jsonObject.optString("rightColor"));
		metaObj.setBottomColor(jsonObject.optString("bottomColor"));
		// A side with no style key gets style 0, and a side with no color key gets an empty
		// string.
		metaObj.setLeftStyle(jsonObject.optInt("leftStyle"));
		metaObj.setTopStyle(jsonObject.optInt("topStyle"));
		metaObj.setRightStyle(jsonObject.optInt("rightStyle"));
		metaObj.setBottomStyle(jsonObject.optInt("bottomStyle"));
	}

}
