/*
 * Handles the embed-table collection element without reading or writing any attributes of its own,
 * because both load and save have empty bodies.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaEmbedTableCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEmbedTableCollectionAction extends BaseDomAction<MetaEmbedTableCollection> {
    @Override
    public void load(Document document, Element element, MetaEmbedTableCollection meta, int runType) {
    }

    @Override
    public void save(Document document, Element element, MetaEmbedTableCollection meta, int runType) {

    }
}
