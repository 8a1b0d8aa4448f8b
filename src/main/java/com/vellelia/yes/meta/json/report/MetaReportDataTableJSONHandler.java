/*
 * Converts a report data table to and from JSON, writing scalar properties as flat keys and its
 * fields as an array under items. Writing delegates the field array to
 * ReportJSONHandlerUtil.buildKeyWithKeyCollection. Reading parses the array back into
 * MetaReportDataField objects through ReportJSONHandlerUtil.unbuild and appends the resulting list
 * to the table.
 */
package com.vellelia.yes.meta.json.report;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.SolutionSerializeContext;
import com.vellelia.yes.meta.json.util.ReportJSONHandlerUtil;
import com.vellelia.yigo.meta.report.MetaReportDataField;
import com.vellelia.yigo.meta.report.MetaReportDataTable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaReportDataTableJSONHandler extends AbstractJSONHandler<MetaReportDataTable, SolutionSerializeContext> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaReportDataTable metaObj, SolutionSerializeContext context) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", metaObj.getKey());
        JSONHelper.writeToJSON(jsonObject, "caption", metaObj.getCaption());
        JSONHelper.writeToJSON(jsonObject, "description", metaObj.getDescription());
        JSONHelper.writeToJSON(jsonObject, "dbTableKey", metaObj.getDBTableKey());
        // The model accessor is spelled getStateument while the JSON key is statement;
        // fromJSONImpl uses the matching setStateument.
        JSONHelper.writeToJSON(jsonObject, "statement", metaObj.getStateument());
        JSONHelper.writeToJSON(jsonObject, "filter", metaObj.getFilter());
        JSONHelper.writeToJSON(jsonObject, "sourceType", metaObj.getSourceType());
        // The helper is given the whole table together with the context and returns the array that
        // is written under items.
        JSONArray childArray = ReportJSONHandlerUtil.buildKeyWithKeyCollection(context, metaObj);
        JSONHelper.writeToJSON(jsonObject, "items", childArray);
	}

	@Override
	public MetaReportDataTable newInstance() {
		return new MetaReportDataTable();
	}
	
	@Override
	public void fromJSONImpl(MetaReportDataTable metaObj, JSONObject jsonObject) throws Throwable {
		metaObj.setKey(jsonObject.optString("key"));
		metaObj.setCaption(jsonObject.optString("caption"));
		metaObj.setDescription(jsonObject.optString("description"));
		metaObj.setDBTableKey(jsonObject.optString("dbTableKey"));
		metaObj.setStateument(jsonObject.optString("statement"));
		metaObj.setFilter(jsonObject.optString("filter"));
		// A missing sourceType reads as 0, and missing text keys read as empty strings.
		metaObj.setSourceType(jsonObject.optInt("sourceType"));
		JSONArray reportFieldArray = jsonObject.optJSONArray("items");
		// The items array is passed to the helper with MetaReportDataField as the target class, so
		// each element is parsed as a field.
		List<MetaReportDataField> reportfieldList = ReportJSONHandlerUtil.unbuild(MetaReportDataField.class,reportFieldArray);
		// addAll appends the parsed fields to whatever the table already holds.
		metaObj.addAll(reportfieldList);
	}

}
