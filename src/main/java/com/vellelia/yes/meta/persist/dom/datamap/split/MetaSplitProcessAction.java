/*
 * Copies a split process's Description and Impl attributes between its XML element and a
 * MetaSplitProcess object.
 */
package com.vellelia.yes.meta.persist.dom.datamap.split;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.split.MetaSplitProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaSplitProcessAction extends BaseDomAction<MetaSplitProcess> {
    /**
     * Load and save use the same empty-string default for both attributes, so a saved and reloaded
     * object ends up with the same values.
     */
    @Override
    public void load(Document document, Element element, MetaSplitProcess obj, int version) {
        obj.setDescription(DomHelper.readAttr(element, "Description", ""));
        obj.setImpl(DomHelper.readAttr(element,"Impl", ""));
    }

    @Override
    public void save(Document document, Element element, MetaSplitProcess obj, int version) {
        DomHelper.writeAttr(element, "Description", obj.getDescription(), "");
        DomHelper.writeAttr(element, "Impl", obj.getImpl(), "");
    }
}
