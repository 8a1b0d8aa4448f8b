/*
 * Moves a check rule between its element and a MetaCheckRule. The rule body is the element's CDATA
 * content, and Type, Scope and ErrorInfo sit in attributes. Type and Scope are ints with default
 * 0, and ErrorInfo is a string with default "". Load and save handle the content first, then the
 * same attributes.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaCheckRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a CheckRule element.
 */
public class MetaCheckRuleAction extends BaseDomAction<MetaCheckRule> {

	@Override
	public void load(Document document, Element element, MetaCheckRule meta, int runType) {
		// The rule body comes from the element's CDATA content via readCDATAContent, not from an
		// attribute.
		meta.setContent(DomHelper.readCDATAContent(element));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setScope(DomHelper.readAttr(element, "Scope", 0));
		meta.setErrorInfo(DomHelper.readAttr(element, "ErrorInfo", ""));
	}

	@Override
	public void save(Document document, Element element, MetaCheckRule meta, int runType) {
		// The content is written through writeCDATAContent, which is given the owning document
		// along with the element.
		DomHelper.writeCDATAContent(document, element, meta.getContent());
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Scope", meta.getScope(), 0);
		DomHelper.writeAttr(element, "ErrorInfo", meta.getErrorInfo(), "");
	}
}
