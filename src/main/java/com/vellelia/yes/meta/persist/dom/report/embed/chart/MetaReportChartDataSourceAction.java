/*
 * Binds a chart data source to its element through the BindingKey attribute. Load reads it, and
 * save writes it back with the same empty fallback.
 */
package com.vellelia.yes.meta.persist.dom.report.embed.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportChartDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportChartDataSourceAction extends BaseDomAction<MetaReportChartDataSource> {

	@Override
	public void load(Document doc, Element ele, MetaReportChartDataSource obj, int options) {
		// Without a BindingKey attribute, the data source gets an empty key.
		obj.setBindingKey(DomHelper.readAttr(ele, "BindingKey", ""));
	}
	@Override
	public void save(Document doc, Element ele, MetaReportChartDataSource obj, int options) {
		DomHelper.writeAttr(ele, "BindingKey", obj.getBindingKey(), "");
	}
}
