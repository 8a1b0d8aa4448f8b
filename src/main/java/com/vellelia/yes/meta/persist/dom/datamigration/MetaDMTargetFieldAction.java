/*
 * Copies a migration target field's FieldKey attribute between its XML element and a
 * MetaDMTargetField, with an empty string as the default for both load and save.
 */
package com.vellelia.yes.meta.persist.dom.datamigration;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamigration.MetaDMTargetField;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDMTargetFieldAction extends BaseDomAction<MetaDMTargetField>{

    @Override
    public void load(Document document, Element element, MetaDMTargetField obj, int version) {
        obj.setFieldKey(DomHelper.readAttr(element, "FieldKey", ""));
    }

    @Override
    public void save(Document document, Element element, MetaDMTargetField obj, int version) {
        DomHelper.writeAttr(element, "FieldKey", obj.getFieldKey(), "");
    }
}
