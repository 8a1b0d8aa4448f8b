/*
 * Provides load and save for a generic AbstractMetaObject, and both are empty, so the element's
 * attributes are neither read into the object nor written from it.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDomainCollectionAction extends BaseDomAction<AbstractMetaObject> {

    @Override
    public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
    }

    @Override
    public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
    }

}
