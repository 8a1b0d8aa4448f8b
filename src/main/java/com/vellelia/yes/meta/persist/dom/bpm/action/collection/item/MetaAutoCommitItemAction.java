/*
 * Copies the Condition and AuditPara attributes of an AutoCommitItem element into a
 * MetaAutoCommitItem and writes them back, both as plain strings.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaAutoCommitItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a AutoCommitItem element.
 */
public class MetaAutoCommitItemAction extends BaseDomAction<MetaAutoCommitItem> {

	@Override
	public void load(Document document, Element element, MetaAutoCommitItem meta, int runType) {
		// Both attributes use the empty string as default in load and in save; runType and
		// document are not consulted.
		meta.setCondition(DomHelper.readAttr(element, "Condition", ""));
		meta.setAuditPara(DomHelper.readAttr(element, "AuditPara", ""));
	}

	@Override
	public void save(Document document, Element element, MetaAutoCommitItem meta, int runType) {
		DomHelper.writeAttr(element, "Condition", meta.getCondition(), "");
		DomHelper.writeAttr(element, "AuditPara", meta.getAuditPara(), "");
	}
}
