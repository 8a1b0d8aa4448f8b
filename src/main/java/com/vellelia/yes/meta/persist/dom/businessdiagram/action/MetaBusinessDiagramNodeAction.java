/*
 * Handles a diagram Node element: the shared element attributes go through the parent action, then
 * four integers for position and size (X, Y, Width and Height) are read in load and written in
 * save.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.businessdiagram.MetaBusinessDiagramNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A diagram node: the element attributes plus its place and size (X, Y, Width, Height).
 */
public class MetaBusinessDiagramNodeAction extends MetaBusinessDiagramElementAction<MetaBusinessDiagramNode> {

	@Override
	public void load(Document document, Element element, MetaBusinessDiagramNode meta, int runType) {
		super.load(document, element, meta, runType);
		// X and Y default to 0.
		meta.setX(DomHelper.readAttr(element, MetaBusinessDiagramConstants.X, 0));
		meta.setY(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Y, 0));
		// Width and Height also default to 0, and nothing here rejects a zero or negative size.
		meta.setWidth(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Width, 0));
		meta.setHeight(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Height, 0));
	}

	@Override
	public void save(Document document, Element element, MetaBusinessDiagramNode meta, int runType) {
		super.save(document, element, meta, runType);
		// The four geometry attributes are written after the shared ones, in the same order load
		// reads them.
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.X, meta.getX(), 0);
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Y, meta.getY(), 0);
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Width, meta.getWidth(), 0);
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Height, meta.getHeight(), 0);
	}
}
