/*
 * Carries a chart template's single option string between its XML element and a MetaChartTemplate.
 */
package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.chart.MetaChartTemplate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Option attribute of a ChartTemplate element.
 */
public class MetaChartTemplateAction extends BaseDomAction<MetaChartTemplate> {

	@Override
	public void load(Document document, Element element, MetaChartTemplate meta, int runType) {
		// The attribute name is the shared MetaConstants.GRID_OPTION constant rather than a
		// literal, so changing that constant renames the attribute here as well.
		meta.setOption(DomHelper.readAttr(element, MetaConstants.GRID_OPTION, ""));
	}

	@Override
	public void save(Document document, Element element, MetaChartTemplate meta, int runType) {
		// Same constant and empty default as load.
		DomHelper.writeAttr(element, MetaConstants.GRID_OPTION, meta.getOption(), "");
	}
}
