/*
 * Both load and save are empty overrides, so this action leaves the element and its paired
 * AbstractMetaObject unchanged in either direction.
 */
package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDomainDefAction extends BaseDomAction<AbstractMetaObject> {

    @Override
    public void load(Document document, Element element, AbstractMetaObject meta, int runType) {
    }

    @Override
    public void save(Document document, Element element, AbstractMetaObject meta, int runType) {
    }

}
