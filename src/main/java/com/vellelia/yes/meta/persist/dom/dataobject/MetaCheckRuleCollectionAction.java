/*
 * Handles the check-rule collection element but reads and writes no attributes of its own; both
 * load and save have empty bodies and leave the element and the meta object unchanged.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.dataobject.MetaCheckRuleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCheckRuleCollectionAction extends BaseDomAction<MetaCheckRuleCollection> {
    @Override
    public void load(Document document, Element element, MetaCheckRuleCollection meta, int runType) {
    }

    @Override
    public void save(Document document, Element element, MetaCheckRuleCollection meta, int runType) {
    }
}
