/*
 * Copies a migration target table's TableKey attribute between its XML element and a
 * MetaDMTargetTable, with an empty string as the default for both load and save.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetTable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDMTargetTableAction extends BaseDomAction<MetaDMTargetTable>{

    @Override
    public void load(Document document, Element element, MetaDMTargetTable obj, int version) {
        obj.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
    }

    @Override
    public void save(Document document, Element element, MetaDMTargetTable obj, int version) {
        DomHelper.writeAttr(element, "TableKey", obj.getTableKey(), "");
    }
}
