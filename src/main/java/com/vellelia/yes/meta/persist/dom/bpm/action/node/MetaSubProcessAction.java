/*
 * Handles a SubProcess element: the node attributes go through MetaNodeAction, then SubProcessKey,
 * SyncMode and AutoStartAction are set on the MetaSubProcess.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SubProcess element.
 */
public class MetaSubProcessAction extends MetaNodeAction<MetaSubProcess> {

	@Override
	public void load(Document document, Element element, MetaSubProcess meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setSubProcessKey(DomHelper.readAttr(element, "SubProcessKey", ""));
		// SyncMode is the only integer here, and it has 0 as its default, not -1.
		meta.setSyncMode(DomHelper.readAttr(element, "SyncMode", 0));
		// AutoStartAction is a string that defaults to the empty string.
		meta.setAutoStartAction(DomHelper.readAttr(element, "AutoStartAction", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSubProcess meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "SubProcessKey", meta.getSubProcessKey(), "");
		// This uses the same default of 0 as load.
		DomHelper.writeAttr(element, "SyncMode", meta.getSyncMode(), 0);
		DomHelper.writeAttr(element, "AutoStartAction", meta.getAutoStartAction(), "");
	}
}
