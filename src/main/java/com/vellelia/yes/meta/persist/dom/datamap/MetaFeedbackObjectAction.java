/*
 * Moves a feedback object's key and its box on the diagram between XML and a MetaFeedbackObject.
 * The key is stored under the ObjectKey attribute rather than Key, and position and size are
 * handled as integers.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.diagram.MetaFeedbackObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFeedbackObjectAction extends
		BaseDomAction<MetaFeedbackObject> {

	@Override
	public void load(Document dom, Element element, MetaFeedbackObject metaObject , int runType) {
		metaObject.setKey(DomHelper.readAttr(element, MetaMapConstants.FEEDBACK_OBJECTKEY, ""));
		// -1 is the default for X, Y, Width and Height on both load and save, so an element
		// without these attributes loads with all four at -1.
		metaObject.setX(DomHelper.readAttr(element,MetaMapConstants.X, -1));
		metaObject.setY(DomHelper.readAttr(element,MetaMapConstants.Y, -1));
		metaObject.setWidth(DomHelper.readAttr(element,MetaMapConstants.WIDTH, -1));
		metaObject.setHeight(DomHelper.readAttr(element,MetaMapConstants.HEIGHT, -1));
	}

	@Override
	public void save(Document dom, Element element,MetaFeedbackObject metaObject , int runType) {
		DomHelper.writeAttr(element, MetaMapConstants.FEEDBACK_OBJECTKEY,metaObject.getKey(), "");
		DomHelper.writeAttr(element,MetaMapConstants.X,  metaObject.getX(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.Y,  metaObject.getY(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.WIDTH, metaObject.getWidth(), -1);
		DomHelper.writeAttr(element,MetaMapConstants.HEIGHT,metaObject.getHeight(), -1);
	}
}
