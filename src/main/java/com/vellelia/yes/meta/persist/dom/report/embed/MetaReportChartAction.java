/*
 * Copies a report chart's settings between a MetaReportChart and the attributes of its element,
 * after the embedded-object base action has run in both directions. Each attribute read falls back
 * to a value, and save passes that same value as its last argument, which keeps load and save
 * symmetric. For example, ChartType falls back to "Line" in both methods.
 */
package com.vellelia.yes.meta.persist.dom.report.embed;

import com.vellelia.yigo.common.def.ChartType;
import com.vellelia.yigo.common.def.EChartRenderType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.embed.MetaReportChart;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportChartAction extends MetaReportEmbedObjectAction<MetaReportChart> {

	@Override
	public void load(Document doc, Element ele, MetaReportChart obj, int options) {
		super.load(doc, ele, obj, options);

		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
		// ChartType.parse turns the attribute text into the chart type, and save turns it back
		// with ChartType.toString.
		obj.setChartType(ChartType.parse(DomHelper.readAttr(ele, "ChartType", "Line")));
		obj.setTitle(DomHelper.readAttr(ele, "Title", ""));
		obj.setSeriesInRow(DomHelper.readAttr(ele, "SeriesInRow", false));
		obj.setSeriesAxisTitle(DomHelper.readAttr(ele, "SeriesAxisTitle", ""));
		obj.setCategoryAxisTitle(DomHelper.readAttr(ele, "CategoryAxisTitle", ""));
		obj.setShowValue(DomHelper.readAttr(ele, "ShowValues", true));
		obj.setFill(DomHelper.readAttr(ele, "Fill", false));

		// The render type is looked up by name through EChartRenderType.valueOf. When the
		// attribute is absent, the name of Draw is used.
		obj.setRenderType(EChartRenderType.valueOf(
				DomHelper.readAttr(ele, "RenderType", EChartRenderType.Draw.toString())));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportChart obj, int options) {
		super.save(doc, ele, obj, options);

		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
		DomHelper.writeAttr(ele, "ChartType", ChartType.toString(obj.getChartType()), "Line");
		DomHelper.writeAttr(ele, "Title", obj.getTitle(), "");
		DomHelper.writeAttr(ele, "SeriesInRow", obj.getSeriesInRow(), false);
		DomHelper.writeAttr(ele, "SeriesAxisTitle", obj.getSeriesAxisTitle(), "");
		DomHelper.writeAttr(ele, "CategoryAxisTitle", obj.getCategoryAxisTitle(), "");
		// Load and save both use the attribute name "ShowValues", so the flag survives a round
		// trip.
		DomHelper.writeAttr(ele, "ShowValues", obj.isShowValue(), true);
		DomHelper.writeAttr(ele, "Fill", obj.isFill(), false);
		// toString is called on the render type here, so it must be non-null when saving. Load
		// sets it from the attribute or from Draw.
		DomHelper.writeAttr(ele, "RenderType", obj.getRenderType().toString(), EChartRenderType.Draw.toString());
	}
}
