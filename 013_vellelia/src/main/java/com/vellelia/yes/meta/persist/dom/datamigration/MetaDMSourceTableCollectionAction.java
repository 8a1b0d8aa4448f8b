/*
 * Copies the X, Y, Width and Height attributes of a SourceTableCollection element into the
 * collection object on load and writes them back on save. Both directions use -1 as the default
 * for every attribute, so they agree on the value used when one is absent.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDMSourceTableCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDMSourceTableCollectionAction extends BaseDomAction<MetaDMSourceTableCollection> {

	@Override
	public void load(Document doc, Element domObj, MetaDMSourceTableCollection metaObj, int runType) {
		metaObj.setX(DomHelper.readAttr(domObj, "X", -1));
		metaObj.setY(DomHelper.readAttr(domObj, "Y", -1));
		metaObj.setWidth(DomHelper.readAttr(domObj, "Width", -1));
		metaObj.setHeight(DomHelper.readAttr(domObj, "Height", -1));
	}

	@Override
	public void save(Document doc, Element domObj, MetaDMSourceTableCollection metaObj, int runType) {
		// intValue() unboxes the Integer from each getter so it pairs with the int default -1.
		DomHelper.writeAttr(domObj, "X", metaObj.getX().intValue(), -1);
		DomHelper.writeAttr(domObj, "Y", metaObj.getY().intValue(), -1);
		DomHelper.writeAttr(domObj, "Width", metaObj.getWidth().intValue(), -1);
		DomHelper.writeAttr(domObj, "Height", metaObj.getHeight().intValue(), -1);
	}

}
