/*
 * Reads and writes the single ColumnGap attribute of a grid panel's column definition collection
 * as an integer.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel.gridpanel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaColumnDefCollectionAction extends BaseDomAction<MetaColumnDefCollection> {
    @Override
    public void load(Document document, Element element, MetaColumnDefCollection meta, int runType) {
        // An absent ColumnGap yields 0, and save passes 0 as its default too, so load and save
        // agree on what an unset gap is.
        meta.setColumnGap(DomHelper.readAttr(element, "ColumnGap", 0));
    }
    @Override
    public void save(Document document, Element element, MetaColumnDefCollection meta, int runType) {
        DomHelper.writeAttr(element, "ColumnGap", meta.getColumnGap(), 0);
    }
}
