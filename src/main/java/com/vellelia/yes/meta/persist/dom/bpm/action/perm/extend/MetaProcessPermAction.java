/*
 * Maps the one attribute of a ProcessPerm element, ProcessKey, onto a MetaProcessPerm and back.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm.extend;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.perm.extend.MetaProcessPerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ProcessPerm element.
 */
public class MetaProcessPermAction extends BaseDomAction<MetaProcessPerm> {

	@Override
	public void load(Document document, Element element, MetaProcessPerm meta, int runType) {
		// The attribute here is ProcessKey, not Key as in the sibling perm actions, and it
		// defaults to the empty string on both sides.
		meta.setProcessKey(DomHelper.readAttr(element, "ProcessKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaProcessPerm meta, int runType) {
		DomHelper.writeAttr(element, "ProcessKey", meta.getProcessKey(), "");
	}
}
