/*
 * Persists a multi-audit node by adding the boolean InOrder attribute after MetaAuditAction has
 * handled the rest of the element.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.node;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiAudit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMultiAuditAction extends MetaAuditAction<MetaMultiAudit>{
	@Override
	public void load(Document doc, Element eleEntity, MetaMultiAudit meta, int contentType) {
		super.load(doc, eleEntity, meta, contentType);
		// InOrder is a boolean whose fallback is true on both load and save.
		meta.setInOrder(DomHelper.readAttr(eleEntity, "InOrder", true));
	}

	@Override
	public void save(Document doc, Element eleEntity, MetaMultiAudit meta, int contentType) {
		super.save(doc, eleEntity, meta, contentType);
		DomHelper.writeAttr(eleEntity, "InOrder", meta.isInOrder(), true);
	}

}
