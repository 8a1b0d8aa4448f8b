/*
 * Copies a LayoutSpan element's X, Y, XSpan, YSpan, Height and Key to a MetaLayoutSpan and back. X
 * and Y default to -1, the two spans to 1 and Key to empty. Height is a DefSize, parsed only from
 * non-empty text.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSpan;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutSpan element.
 */
public class MetaLayoutSpanAction extends BaseDomAction<MetaLayoutSpan> {

	@Override
	public void load(Document document, Element element, MetaLayoutSpan meta, int runType) {
		meta.setX(DomHelper.readAttr(element, "X", -1));
		meta.setY(DomHelper.readAttr(element, "Y", -1));
		// A span attribute that is left out reads as 1, so an element with only X="0" Y="0" gets
		// XSpan 1 and YSpan 1.
		meta.setXSpan(DomHelper.readAttr(element, "XSpan", 1));
		meta.setYSpan(DomHelper.readAttr(element, "YSpan", 1));
		String sHeight = DomHelper.readAttr(element, "Height", "");
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutSpan meta, int runType) {
		DomHelper.writeAttr(element, "X", meta.getX(), -1);
		DomHelper.writeAttr(element, "Y", meta.getY(), -1);
		DomHelper.writeAttr(element, "XSpan", meta.getXSpan(), 1);
		DomHelper.writeAttr(element, "YSpan", meta.getYSpan(), 1);
		// Height is skipped while null; the other five attributes always reach writeAttr.
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
