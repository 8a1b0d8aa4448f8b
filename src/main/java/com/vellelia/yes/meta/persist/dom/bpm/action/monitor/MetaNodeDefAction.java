/*
 * Maps a NodeDef element to MetaNodeDef. The ProcessKey attribute becomes the object's key, and
 * NodeKeys is kept as one unsplit string, with empty-string defaults both ways.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaNodeDef;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaNodeDefAction extends BaseDomAction<MetaNodeDef> {
    @Override
    public void load(Document document, Element element, MetaNodeDef obj, int runType) {
        // The attribute name differs from the property: ProcessKey fills key, so both load and
        // save must use the same attribute name for values to round-trip.
        obj.setKey(DomHelper.readAttr(element, "ProcessKey", ""));
        obj.setNodeKeys(DomHelper.readAttr(element, "NodeKeys", ""));
    }

    @Override
    public void save(Document document, Element element, MetaNodeDef obj, int runType) {
        DomHelper.writeAttr(element, "ProcessKey", obj.getKey(), "");
        DomHelper.writeAttr(element, "NodeKeys", obj.getNodeKeys(), "");
    }
}
