/*
 * Extends generic component persistence with chart settings. Load and save first call
 * MetaComponentAction for the shared attributes, then handle chart type, source type, titles,
 * series orientation and display flags. Enum-valued settings go through the parse and toString
 * methods of ChartType and ChartSourceType. The remaining settings are plain strings or booleans,
 * with matching defaults on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.chart;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.def.ChartSourceType;
import com.vellelia.yigo.common.def.ChartType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.chart.MetaChart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaChartAction extends MetaComponentAction<MetaChart> {

	@Override
	public void load(Document doc, Element ele, MetaChart meta, int version) {
		// Calling super first sets the component's common attributes before the chart-specific
		// ones, and save follows the same order.
		super.load(doc, ele, meta, version);
		
		// ChartType defaults to "Line", which is also the default save passes, whereas SourceType
		// defaults to an empty string.
		meta.setChartType(ChartType.parse(DomHelper.readAttr(ele, "ChartType", "Line")));
		
		meta.setSourceType(ChartSourceType.parse(DomHelper.readAttr(ele, "SourceType", "")));
		
		meta.setTitle(DomHelper.readAttr(ele, "Title", ""));
		
		meta.setSeriesInRow(DomHelper.readAttr(ele, "SeriesInRow", false));
		
		meta.setSeriesAxisTitle(DomHelper.readAttr(ele, "SeriesAxisTitle", ""));
		
		meta.setCategoryAxisTitle(DomHelper.readAttr(ele, "CategoryAxisTitle", ""));
		
		// The attribute is the plural ShowValues while the property is showValue, and it defaults
		// to true, unlike the other flags in this method.
		meta.setShowValue(DomHelper.readAttr(ele, "ShowValues", true));

		meta.setFill(DomHelper.readAttr(ele, "Fill", false));
		
		meta.setHasAnimation(DomHelper.readAttr(ele, "HasAnimation", false));
	}

	@Override
	public void save(Document doc, Element ele, MetaChart meta, int version) {
		super.save(doc, ele, meta, version);
		
		DomHelper.writeAttr(ele, "ChartType", ChartType.toString(meta.getChartType()), "Line");
		
		DomHelper.writeAttr(ele, "SourceType", ChartSourceType.toString(meta.getSourceType()), "");
		
		DomHelper.writeAttr(ele, "Title", meta.getTitle(), "");
		
		DomHelper.writeAttr(ele, "SeriesInRow", meta.getSeriesInRow(), false);
		
		DomHelper.writeAttr(ele, "SeriesAxisTitle", meta.getSeriesAxisTitle(), "");
		
		DomHelper.writeAttr(ele, "CategoryAxisTitle", meta.getCategoryAxisTitle(), "");
		
		DomHelper.writeAttr(ele, "ShowValues", meta.isShowValue(), true);

		DomHelper.writeAttr(ele, "Fill", meta.isFill(), false);
		
		DomHelper.writeAttr(ele, "HasAnimation", meta.isHasAnimation(), false);
	}
}
