/*
 * Persists the ColumnGap attribute of a MetaColumnDefCollection element, reading it into the
 * collection on load and writing it from the collection on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaColumnDefCollectionAction extends BaseDomAction<MetaColumnDefCollection> {

    @Override
    public void load(Document doc, Element ele, MetaColumnDefCollection obj, int version) {
        obj.setColumnGap(DomHelper.readAttr(ele, "ColumnGap", 0));
    }
    
    @Override
    public void save(Document doc, Element ele, MetaColumnDefCollection obj, int version) {
        // Load and save both pass 0 as the default, and the two must stay equal so that a saved
        // value loads back unchanged.
        DomHelper.writeAttr(ele, "ColumnGap", obj.getColumnGap(), 0);
    }
}
