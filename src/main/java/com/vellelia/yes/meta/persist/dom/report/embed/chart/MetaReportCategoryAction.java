/*
 * Maps a report chart category to its element through a single Source attribute, which load reads
 * and save writes back.
 */
package com.vellelia.yes.meta.persist.dom.report.embed.chart;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.embed.chart.MetaReportCategory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportCategoryAction extends BaseDomAction<MetaReportCategory> {

	@Override
	public void load(Document doc, Element ele, MetaReportCategory obj, int options) {
		// A missing Source attribute gives the category an empty string rather than null.
		obj.setSource(DomHelper.readAttr(ele, "Source", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportCategory obj, int options) {
		DomHelper.writeAttr(ele, "Source", obj.getSource(), "");
	}
}
