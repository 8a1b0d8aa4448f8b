/*
 * Maps a UICheckRule element to a MetaUICheckRule. MetaBaseScriptAction handles the script parts,
 * then four string attributes are added (ErrorInfo, Description, StringID and Target), each
 * defaulting to empty.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaUICheckRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a UICheckRule element.
 */
public class MetaUICheckRuleAction extends MetaBaseScriptAction<MetaUICheckRule> {

	@Override
	public void load(Document document, Element element, MetaUICheckRule meta, int runType) {
		// The parent runs first on both load and save, so the rule's own attributes follow the
		// inherited script handling.
		super.load(document, element, meta, runType);
		meta.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		meta.setStringID(DomHelper.readAttr(element, "StringID", ""));
		meta.setTarget(DomHelper.readAttr(element, "Target", ""));
	}

	@Override
	public void save(Document document, Element element, MetaUICheckRule meta, int runType) {
		super.save(document, element, meta, runType);
		// The four attributes are written in the same order and with the same "" defaults that
		// load reads them with.
		DomHelper.writeAttr(element, "ErrorInfo", meta.getErrorInfo(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "StringID", meta.getStringID(), "");
		DomHelper.writeAttr(element, "Target", meta.getTarget(), "");
	}
}
