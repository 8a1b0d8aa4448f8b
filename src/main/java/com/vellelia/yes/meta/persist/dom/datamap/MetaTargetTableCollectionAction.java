/*
 * Carries the diagram position and size of the target table collection between its element and a
 * MetaTargetTableCollection, matching the source collection action attribute for attribute.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.target.MetaTargetTableCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTargetTableCollectionAction extends BaseDomAction<MetaTargetTableCollection>{

	@Override
	public void load(Document dom, Element element, MetaTargetTableCollection metaObject ,int runType) {
		// All four geometry values default to -1 on load and save, so an element giving only
		// Width=200 loads with X, Y and Height at -1.
		metaObject.setX(DomHelper.readAttr(element,MetaMapConstants.X, -1));
		metaObject.setY(DomHelper.readAttr(element, MetaMapConstants.Y, -1));
		metaObject.setWidth(DomHelper.readAttr(element,MetaMapConstants.WIDTH, -1));
		metaObject.setHeight(DomHelper.readAttr(element,MetaMapConstants.HEIGHT, -1));
	}

	@Override
	public void save(Document dom, Element element, MetaTargetTableCollection metaObject , int runType) {
		DomHelper.writeAttr(element,MetaMapConstants.X,  metaObject.getX(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.Y,  metaObject.getY(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.WIDTH ,metaObject.getWidth(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.HEIGHT,metaObject.getHeight(), -1);
	}

}
