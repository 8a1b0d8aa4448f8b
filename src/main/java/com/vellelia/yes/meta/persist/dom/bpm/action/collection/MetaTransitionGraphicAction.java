/*
 * Maps a TransitionGraphic DOM element to and from a MetaTransitionGraphic, copying its LineStyle
 * and Style attributes in load and writing them back in save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaTransitionGraphic;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TransitionGraphic element.
 */
public class MetaTransitionGraphicAction extends BaseDomAction<MetaTransitionGraphic> {

	@Override
	public void load(Document document, Element element, MetaTransitionGraphic meta, int runType) {
		// LineStyle is read as an integer with 0 as the default, and save passes the same 0, so
		// both directions agree on it.
		meta.setLineStyle(DomHelper.readInt(element, "LineStyle", Integer.valueOf(0)));
		meta.setStyle(DomHelper.readAttr(element, "Style", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTransitionGraphic meta, int runType) {
		DomHelper.writeAttr(element, "LineStyle", meta.getLineStyle(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Style", meta.getStyle(), "");
	}
}
