/*
 * Extends the audit-node action with an InOrder flag. The flag is read and written after
 * everything the audit action and its base classes handle.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMultiAuditAction extends MetaAuditAction<MetaMultiAudit> {

	@Override
	public void load(Document doc, Element node, MetaMultiAudit meta, int runType) {
		super.load(doc, node, meta, runType);
		// InOrder is true when the attribute is absent, matching the true default passed on save.
		meta.setInOrder(DomHelper.readAttr(node, "InOrder", true));
	}

	@Override
	public void save(Document doc, Element node, MetaMultiAudit meta, int runType) {
		super.save(doc, node, meta, runType);
		DomHelper.writeAttr(node, "InOrder", meta.isInOrder(), true);
	}

}
