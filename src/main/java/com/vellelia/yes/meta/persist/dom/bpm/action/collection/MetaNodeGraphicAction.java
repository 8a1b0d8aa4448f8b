/*
 * Copies a node's drawing attributes between an XML element and a MetaNodeGraphic: X and Y, Width
 * and Height, three image attributes and a style string. load falls back to 0 for each coordinate,
 * 80 for Width, 50 for Height and empty text otherwise. save passes the same defaults, so an
 * element with none of these attributes loads as width 80, height 50 at 0,0.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaNodeGraphic;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNodeGraphicAction extends BaseDomAction<MetaNodeGraphic> {
	
	public MetaNodeGraphicAction(){
	}

	@Override
	public void load(Document doc, Element node, MetaNodeGraphic meta,
			int refSeq) {
		meta.setX(DomHelper.readAttr(node, "X", 0));
		meta.setY(DomHelper.readAttr(node, "Y", 0));
		// These size defaults must match the ones passed in save, or sizes would read back
		// differently after a round trip.
		meta.setWidth(DomHelper.readAttr(node, "Width", 80));
		meta.setHeight(DomHelper.readAttr(node, "Height", 50));
		meta.setImage(DomHelper.readAttr(node, "Image", ""));
		meta.setPastImage(DomHelper.readAttr(node, "PastImage", ""));
		meta.setLastImage(DomHelper.readAttr(node, "LastImage", ""));
		meta.setStyle(DomHelper.readAttr(node, "Style", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaNodeGraphic meta,
			int refSeq) {
		DomHelper.writeAttr(node, "X", meta.getX(), 0);
		DomHelper.writeAttr(node, "Y", meta.getY(), 0);
		DomHelper.writeAttr(node, "Width", meta.getWidth(), 80);
		DomHelper.writeAttr(node, "Height", meta.getHeight(), 50);
		DomHelper.writeAttr(node, "Image", meta.getImage(), "");
		DomHelper.writeAttr(node, "PastImage", meta.getPastImage(), "");
		DomHelper.writeAttr(node, "LastImage", meta.getLastImage(), "");
		DomHelper.writeAttr(node, "Style", meta.getStyle(), "");
	}

}
