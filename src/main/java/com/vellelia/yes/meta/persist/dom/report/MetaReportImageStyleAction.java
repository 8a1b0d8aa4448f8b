/*
 * Copies the single ImageScaleType attribute of a report ImageStyle element to a
 * MetaReportImageStyle and back, as an integer.
 */
package com.vellelia.yes.meta.persist.dom.report;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.MetaReportImageStyle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ImageStyle element.
 */
public class MetaReportImageStyleAction extends BaseDomAction<MetaReportImageStyle> {

	@Override
	public void load(Document document, Element element, MetaReportImageStyle meta, int runType) {
		// readInt takes a boxed fallback of 1, and save passes the same boxed 1, so this fallback
		// is set in two places.
		meta.setImageScaleType(DomHelper.readInt(element, "ImageScaleType", Integer.valueOf(1)));
	}

	@Override
	public void save(Document document, Element element, MetaReportImageStyle meta, int runType) {
		DomHelper.writeAttr(element, "ImageScaleType", meta.getImageScaleType(), Integer.valueOf(1));
	}
}
