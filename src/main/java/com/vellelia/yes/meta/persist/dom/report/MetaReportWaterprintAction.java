/*
 * Copies a report watermark between an XML element and a MetaReportWaterprint: load reads the
 * source, width, height and repeat flag, each with a fallback for when it is absent, and save
 * writes the same four with the same fallbacks, so the two methods must stay paired.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportWaterprint;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaReportWaterprintAction extends BaseDomAction<MetaReportWaterprint> {
	@Override
	public void load(Document doc, Element element, MetaReportWaterprint obj, int runMode) {
		obj.setSource(DomHelper.readAttr(element, "Source", ""));
		obj.setWidth(DomHelper.readAttr(element, "Width", 0));
		obj.setHeight(DomHelper.readAttr(element, "Height", 0));
		// Repeat falls back to true, unlike the boolean attributes elsewhere in this package,
		// which fall back to false; save also passes true.
		obj.setRepeat(DomHelper.readAttr(element, "Repeat", true));
	}

	@Override
	public void save(Document doc, Element element, MetaReportWaterprint obj, int runMode) {
		DomHelper.writeAttr(element, "Source", obj.getSource(), "");
		DomHelper.writeAttr(element, "Width", obj.getWidth(), 0);
		DomHelper.writeAttr(element, "Height", obj.getHeight(), 0);
		DomHelper.writeAttr(element, "Repeat", obj.isRepeat(), true);
	}
}
