/*
 * Reads and writes the history settings of a data object, Support and Target, using the same
 * defaults (false and "DB") on load and on save. Target text is converted with HistoryTarget.parse
 * on load and HistoryTarget.toString on save.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.HistoryTarget;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaHistory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaHistoryAction extends BaseDomAction<MetaHistory> {
    @Override
    public void load(Document doc, Element element, MetaHistory meta, int runType) {
        meta.setSupport(DomHelper.readAttr(element, "Support", false));
        meta.setTarget(HistoryTarget.parse(DomHelper.readAttr(element, "Target",
                "DB")));
    }

    @Override
    public void save(Document doc, Element element, MetaHistory meta, int runType) {
        DomHelper.writeAttr(element, "Support", meta.isSupport(), false);
        DomHelper.writeAttr(element, "Target", HistoryTarget.toString(meta.getTarget()), "DB");
    }

}
