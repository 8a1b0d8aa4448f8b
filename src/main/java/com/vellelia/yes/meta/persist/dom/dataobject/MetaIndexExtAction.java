/*
 * Reads an index definition's Key, Columns, Description and IsUnique attributes into a MetaIndex,
 * for use by MetaDataObjectExtendActionMap. Only Key has a non-null fallback.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.schema.MetaIndex;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaIndexExtAction extends BaseDomAction<MetaIndex> {
    @Override
    public void load(Document doc, Element element, MetaIndex meta, int runType) {
        meta.setKey(DomHelper.readAttr(element, "Key", ""));
        meta.setColumns(DomHelper.readAttr(element, "Columns", null));
        meta.setDescription(DomHelper.readAttr(element, "Description", null));
        // IsUnique is read with readBool and a null fallback, rather than with a boolean fallback.
        meta.setUnique(DomHelper.readBool(element, "IsUnique", null));
    }

    @Override
    public void save(Document doc, Element element, MetaIndex meta, int runType) {
    }

}
