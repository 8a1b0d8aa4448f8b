/*
 * Holds the attribute mapping shared by diagram nodes and lines. load fills ID, Key, Caption, Type
 * and Status on any AbstractMetaBusinessDiagramElement and save writes them back. The node and
 * line actions call these methods through super before handling their own attributes, and the
 * generic T lets each of them keep its concrete meta type.
 */
package com.vellelia.yes.meta.persist.dom.businessdiagram.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.businessdiagram.MetaBusinessDiagramConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.businessdiagram.AbstractMetaBusinessDiagramElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The attributes every node and line of a business diagram has: ID, Key, Caption, Type, Status.
 */
public class MetaBusinessDiagramElementAction<T extends AbstractMetaBusinessDiagramElement> extends BaseDomAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		// ID is the only integer here, with -1 as its default. The line action's From and To use
		// the same -1 default for the node IDs they hold.
		meta.setID(DomHelper.readAttr(element, MetaBusinessDiagramConstants.ID, -1));
		// The four string attributes all default to the empty string.
		meta.setKey(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Key, ""));
		meta.setCaption(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Caption, ""));
		meta.setType(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Type, ""));
		meta.setStatus(DomHelper.readAttr(element, MetaBusinessDiagramConstants.Status, ""));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		// save passes the same defaults as load, and subclasses write their own attributes after
		// this method returns.
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.ID, meta.getID(), -1);
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Key, meta.getKey(), "");
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Caption, meta.getCaption(), "");
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Type, meta.getType(), "");
		DomHelper.writeAttr(element, MetaBusinessDiagramConstants.Status, meta.getStatus(), "");
	}
}
