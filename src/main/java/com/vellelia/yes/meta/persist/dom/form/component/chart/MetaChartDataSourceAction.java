/*
 * Moves a chart data source's BindingKey between a DOM element attribute and MetaChartDataSource.
 * The same empty-string default is given to both readAttr and writeAttr, and no other attribute is
 * handled.
 */
package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.chart.MetaChartDataSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaChartDataSourceAction extends BaseDomAction<MetaChartDataSource> {

	@Override
	public void load(Document doc, Element ele, MetaChartDataSource meta, int version) {
		meta.setBindingKey(DomHelper.readAttr(ele, "BindingKey", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaChartDataSource meta, int version) {
		DomHelper.writeAttr(ele, "BindingKey", meta.getBindingKey(), "");
	}

}
