/*
 * Stores a dictionary query statement as the CDATA text of its element: load copies that text into
 * the meta object's content, and save writes the content back as CDATA using the given document.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaDictQueryStatement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDictQueryStatementAction extends BaseDomAction<MetaDictQueryStatement>{
    @Override
    public void load(Document document, Element element, MetaDictQueryStatement meta, int runType) {
        String content = DomHelper.readCDATAContent(element);
        meta.setContent(content);
    }

    @Override
    public void save(Document document, Element element, MetaDictQueryStatement meta, int runType) {
        DomHelper.writeCDATAContent(document, element, meta.getContent());
    }
}
