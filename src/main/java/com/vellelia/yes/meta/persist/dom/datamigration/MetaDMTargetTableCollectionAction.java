/*
 * Reads and writes the X, Y, Width and Height attributes of a target-table collection element,
 * moving them to and from the matching integer properties of MetaDMTargetTableCollection.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTableCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDMTargetTableCollectionAction extends BaseDomAction<MetaDMTargetTableCollection> {
    /**
     * Each of the four values falls back to -1 on load, and save passes -1 as its default too, so
     * an unset position or size is still -1 after a save and reload.
     */
    @Override
    public void load(Document document, Element element, MetaDMTargetTableCollection obj, int version) {
        obj.setX(DomHelper.readAttr(element, "X", -1));
        obj.setY(DomHelper.readAttr(element, "Y", -1));
        obj.setWidth(DomHelper.readAttr(element, "Width", -1));
        obj.setHeight(DomHelper.readAttr(element, "Height", -1));
    }

    @Override
    public void save(Document document, Element element, MetaDMTargetTableCollection obj, int version) {
        DomHelper.writeAttr(element, "X", obj.getX(), -1);
        DomHelper.writeAttr(element, "Y", obj.getY(), -1);
        DomHelper.writeAttr(element, "Width", obj.getWidth(), -1);
        DomHelper.writeAttr(element, "Height", obj.getHeight(), -1);
    }
}
