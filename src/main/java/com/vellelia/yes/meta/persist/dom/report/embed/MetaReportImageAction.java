/*
 * Adds Key and Caption to the placement attributes an embedded report image inherits. Each method
 * first runs the MetaReportEmbedObjectAction version for X, Y, Width and Height, then handles its
 * own two strings.
 */
package com.vellelia.yes.meta.persist.dom.report.embed;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.embed.MetaReportImage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An image embedded in a report page: Key, Caption and its place.
 */
public class MetaReportImageAction extends MetaReportEmbedObjectAction<MetaReportImage> {

	@Override
	public void load(Document doc, Element ele, MetaReportImage obj, int options) {
		// Without this call the image's X, Y, Width and Height would not be read.
		super.load(doc, ele, obj, options);
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setCaption(DomHelper.readAttr(ele, "Caption", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaReportImage obj, int options) {
		super.save(doc, ele, obj, options);
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "Caption", obj.getCaption(), "");
	}
}
