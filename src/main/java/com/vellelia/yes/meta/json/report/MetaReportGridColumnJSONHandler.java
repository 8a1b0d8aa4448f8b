/*
 * Converts a report grid column to and from JSON: its type, visibility, width, expand key, lock
 * flag and a row-wrap flag, each under its own key.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yigo.meta.report.MetaReportGridColumn;

import org.json.JSONObject;

public class MetaReportGridColumnJSONHandler extends AbstractJSONHandler<MetaReportGridColumn, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaReportGridColumn metaObj, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "type", metaObj.getType());
		JSONHelper.writeToJSON(jsonObject, "visible", metaObj.getVisible());
		JSONHelper.writeToJSON(jsonObject, "width", metaObj.getWidth());
		JSONHelper.writeToJSON(jsonObject, "expandKey", metaObj.getExpandKey());
		JSONHelper.writeToJSON(jsonObject, "lock", metaObj.isLock());
		JSONHelper.writeToJSON(jsonObject, "needDetermineRowWrap", metaObj.isNeedDetermineRowWrap());
	}

	@Override
	public MetaReportGridColumn newInstance() {
		return new MetaReportGridColumn();
	}
	
	@Override
	public void fromJSONImpl(MetaReportGridColumn metaObj, JSONObject jsonObject) throws Throwable {
		// When absent, type and width default to 0, visible and expandKey to empty strings, and
		// lock to false.
		metaObj.setType(jsonObject.optInt("type"));
		metaObj.setVisible(jsonObject.optString("visible"));
		metaObj.setWidth(jsonObject.optInt("width"));
		metaObj.setExpandKey(jsonObject.optString("expandKey"));
		metaObj.setLock(jsonObject.optBoolean("lock"));
		// Unlike the other keys, needDetermineRowWrap is read with getBoolean, so it must be
		// present as a boolean or as the string true or false; otherwise a JSONException leaves
		// the method after the other five fields are already set.
		metaObj.setNeedDetermineRowWrap(jsonObject.getBoolean("needDetermineRowWrap"));
				
	}

}
