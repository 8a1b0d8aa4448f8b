/*
 * Persists the RowHeight and RowGap attributes of a MetaRowDefCollection element; load reads them
 * in that order and save writes them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRowDefCollectionAction extends BaseDomAction<MetaRowDefCollection> {

    @Override
    public void load(Document doc, Element ele, MetaRowDefCollection obj, int version) {
        obj.setRowHeight(DomHelper.readAttr(ele, "RowHeight", 0));
        obj.setRowGap(DomHelper.readAttr(ele, "RowGap", 0));
    }
    
    @Override
    public void save(Document doc, Element ele, MetaRowDefCollection obj, int version) {
        // These defaults mirror the ones in load, 0 for both attributes, so change them together.
        DomHelper.writeAttr(ele, "RowHeight", obj.getRowHeight(), 0);
        DomHelper.writeAttr(ele, "RowGap", obj.getRowGap(), 0);
    }
}
