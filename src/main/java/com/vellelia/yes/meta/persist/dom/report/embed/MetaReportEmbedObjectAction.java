package com.vellelia.yes.meta.persist.dom.report.embed;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.report.embed.MetaReportEmbedObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The place of an object embedded in a report page (text, image, chart): X, Y, Width, Height.
 * Each kind adds its own attributes.
 */
public class MetaReportEmbedObjectAction<T extends MetaReportEmbedObject> extends BaseDomAction<T> {

	/**
	 * A missing coordinate or size reads as 0, and save uses the same default, so a missing value
	 * round-trips unchanged.
	 */
	@Override
	public void load(Document doc, Element ele, T obj, int options) {
		obj.setX(DomHelper.readAttr(ele, "X", 0));
		obj.setY(DomHelper.readAttr(ele, "Y", 0));
		obj.setWidth(DomHelper.readAttr(ele, "Width", 0));
		obj.setHeight(DomHelper.readAttr(ele, "Height", 0));
	}

	/**
	 * Subclasses call this before writing their own attributes, just as load runs before theirs.
	 */
	@Override
	public void save(Document doc, Element ele, T obj, int options) {
		DomHelper.writeAttr(ele, "X", obj.getX(), 0);
		DomHelper.writeAttr(ele, "Y", obj.getY(), 0);
		DomHelper.writeAttr(ele, "Width", obj.getWidth(), 0);
		DomHelper.writeAttr(ele, "Height", obj.getHeight(), 0);
	}
}
