/*
 * Persistence hook for a table-row collection element whose load and save bodies are both empty,
 * so loading leaves the MetaTableRowCollection untouched and saving writes nothing to the element.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.tableview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRowCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTableRowCollectionAction extends BaseDomAction<MetaTableRowCollection> {

    @Override
    public void load(Document doc, Element ele, MetaTableRowCollection obj,
                     int runtimeType) {

    }

    @Override
    public void save(Document doc, Element ele, MetaTableRowCollection obj,
                     int runtimeType) {

    }
}
