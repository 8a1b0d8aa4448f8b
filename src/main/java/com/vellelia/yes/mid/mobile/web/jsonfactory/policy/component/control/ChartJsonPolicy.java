/*
 * Adds chart settings to metaObj: the type, the data source, the title, the series layout and the
 * two axis titles. It then attaches the chart's data model as dataModel.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.chart.Chart;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.view.model.IForm;

import org.json.JSONObject;

public class ChartJsonPolicy extends BaseComponentJsonPolicy {

    @Override
    public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag) throws Throwable {
        super.impl(form, parentObj, jsonObj, component, flag);
        JSONObject metaObj = jsonObj.getJSONObject("metaObj");
        Chart chart = (Chart) component;
        // chartType is numeric, so its default is -1, while the text properties default to empty
        // strings.
        JSONHelper.writeToJSON(metaObj, "chartType", chart.getChartType(), -1);
        JSONHelper.writeToJSON(metaObj, "sourceType", chart.getSourceType(), "");
        JSONHelper.writeToJSON(metaObj, "title", chart.getTitle(), "");
        JSONHelper.writeToJSON(metaObj, "seriesInRow", chart.isSeriesInRow(), false);
        JSONHelper.writeToJSON(metaObj, "seriesAxisTitle", chart.getSeriesAxisTitle(), "");
        JSONHelper.writeToJSON(metaObj, "categoryAxisTitle", chart.getCategoryAxisTitle(), "");
        // 图表数据模型
        try {
        	// Any failure while building or converting the model is printed and swallowed. The
        	// rest of the component JSON is still returned, just without dataModel.
        	jsonObj.put("dataModel", chart.getModel().toJSON());
        } catch (Throwable e) {
        	e.printStackTrace();
        }
    }

}
