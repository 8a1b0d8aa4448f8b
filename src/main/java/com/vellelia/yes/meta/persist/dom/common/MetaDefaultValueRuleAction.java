/*
 * Moves a default-value rule's XPath between the object and the element's XPath attribute; load
 * falls back to an empty string, which is also the field's starting value in MetaDefaultValueRule.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaDefaultValueRule;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDefaultValueRuleAction extends BaseDomAction<MetaDefaultValueRule> {
	@Override
	public void load(Document doc, Element ele, MetaDefaultValueRule obj, int runType) {
		obj.setXPath(DomHelper.readAttr(ele, "XPath", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaDefaultValueRule obj, int runType) {
		DomHelper.writeAttr(ele, "XPath", obj.getXPath(), "");
	}
}
