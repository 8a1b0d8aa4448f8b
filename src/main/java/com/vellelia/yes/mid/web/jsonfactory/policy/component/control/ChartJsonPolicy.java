/*
 * Serializes a chart control: chart type, source type as text, titles and series orientation go
 * into metaObj, and the chart's data model is attached to the top-level object as "dataModel".
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.chart.Chart;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ChartJsonPolicy extends BaseComponentJsonPolicy {

	@Override
	public void impl(IForm form, JSONObject parentObj,
			JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		JSONObject metaObj = jsonObj.getJSONObject("metaObj");
		Chart chart = (Chart)component;
		
		JSONHelper.writeToJSON(metaObj, "chartType", chart.getChartType(), -1);
		// The numeric source type is converted through ChartSourceType.toString before it is
		// written.
		JSONHelper.writeToJSON(metaObj, "sourceType", ChartSourceType.toString(chart.getSourceType()), "");
		JSONHelper.writeToJSON(metaObj, "title", chart.getTitle(), "");
		JSONHelper.writeToJSON(metaObj, "seriesInRow", chart.isSeriesInRow(), false);
		JSONHelper.writeToJSON(metaObj, "seriesAxisTitle", chart.getSeriesAxisTitle(), "");
		JSONHelper.writeToJSON(metaObj, "categoryAxisTitle", chart.getCategoryAxisTitle(), "");
		
		// A failure while building the data model is printed and swallowed, so the rest of the
		// chart JSON is still produced, just without "dataModel".
		try {
			jsonObj.put("dataModel", chart.getModel().toJSON());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
