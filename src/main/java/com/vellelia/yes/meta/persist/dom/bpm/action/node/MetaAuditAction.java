/*
 * Adds DenyNodeKey and DenyToLastNode to the user-task mapping of an Audit element. The action is
 * generic in T, so an action for a subtype of MetaAudit can reuse it by extending this class.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Audit element.
 */
public class MetaAuditAction<T extends MetaAudit> extends MetaUserTaskAction<T> {

	@Override
	public void load(Document document, Element element, T meta, int runType) {
		// MetaUserTaskAction handles its attributes first, and then the two audit attributes
		// follow.
		super.load(document, element, meta, runType);
		meta.setDenyNodeKey(DomHelper.readAttr(element, "DenyNodeKey", ""));
		// DenyToLastNode is a boolean that defaults to false on both read and write.
		meta.setDenyToLastNode(DomHelper.readAttr(element, "DenyToLastNode", false));
	}

	@Override
	public void save(Document document, Element element, T meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "DenyNodeKey", meta.getDenyNodeKey(), "");
		DomHelper.writeAttr(element, "DenyToLastNode", meta.isDenyToLastNode(), false);
	}
}
