/*
 * Handles the index collection element while leaving both the element and the meta object
 * untouched, because load and save have empty bodies.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaIndexCollectionAction extends BaseDomAction<MetaIndexCollection> {

    @Override
    public void load(Document document, Element element, MetaIndexCollection meta, int runType) {
    }

    @Override
    public void save(Document document, Element element, MetaIndexCollection meta, int runType) {

    }
}
