/*
 * Carries the diagram position and size of the source table collection between its element and a
 * MetaSourceTableCollection, stored as four integer attributes.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.source.MetaSourceTableCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSourceTableCollectionAction extends BaseDomAction<MetaSourceTableCollection>{

	@Override
	public void load(Document dom, Element element, MetaSourceTableCollection metaObject , int runType) {
		// Each of X, Y, Width and Height uses -1 as its default on both read and write; for
		// example, an element with only X=10 loads as 10, -1, -1, -1.
		metaObject.setX(DomHelper.readAttr(element,MetaMapConstants.X, -1));
		metaObject.setY(DomHelper.readAttr(element, MetaMapConstants.Y, -1));
		metaObject.setWidth(DomHelper.readAttr(element,MetaMapConstants.WIDTH, -1));
		metaObject.setHeight(DomHelper.readAttr(element,MetaMapConstants.HEIGHT, -1));
	}

	@Override
	public void save(Document dom, Element element,MetaSourceTableCollection metaObject, int runType) {
		DomHelper.writeAttr(element,MetaMapConstants.X,  metaObject.getX(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.Y,  metaObject.getY(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.WIDTH, metaObject.getWidth(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.HEIGHT,metaObject.getHeight(), -1);
	}
}
