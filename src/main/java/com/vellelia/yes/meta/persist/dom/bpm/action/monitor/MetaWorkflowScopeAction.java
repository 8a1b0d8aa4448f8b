/*
 * Maps a WorkflowScope element to MetaWorkflowScope through a single attribute, ProcessKeys. It is
 * stored in the object's key, with an empty-string default on both load and save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaWorkflowScope;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaWorkflowScopeAction extends BaseDomAction<MetaWorkflowScope> {
    @Override
    public void load(Document document, Element element, MetaWorkflowScope obj, int runType) {
        // The plural ProcessKeys value is kept as one string, and no splitting happens here.
        obj.setKey(DomHelper.readAttr(element, "ProcessKeys", ""));
    }

    @Override
    public void save(Document document, Element element, MetaWorkflowScope obj, int runType) {
        DomHelper.writeAttr(element, "ProcessKeys", obj.getKey(), "");
    }
}
