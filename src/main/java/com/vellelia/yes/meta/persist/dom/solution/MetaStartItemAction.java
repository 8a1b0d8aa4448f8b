/*
 * Maps the five attributes of a StartItem element (Key, Platform, StartForm, LoginForm and AppKey)
 * onto a MetaStartItem and back. Every attribute is a string with an empty default on both sides,
 * and save writes them in the order load reads them. A new attribute must be added to both methods
 * with the same name and default.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.solution.MetaStartItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StartItem element.
 */
public class MetaStartItemAction extends BaseDomAction<MetaStartItem> {

	@Override
	public void load(Document document, Element element, MetaStartItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setPlatform(DomHelper.readAttr(element, "Platform", ""));
		meta.setStartForm(DomHelper.readAttr(element, "StartForm", ""));
		meta.setLoginForm(DomHelper.readAttr(element, "LoginForm", ""));
		meta.setAppKey(DomHelper.readAttr(element, "AppKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStartItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Platform", meta.getPlatform(), "");
		DomHelper.writeAttr(element, "StartForm", meta.getStartForm(), "");
		DomHelper.writeAttr(element, "LoginForm", meta.getLoginForm(), "");
		DomHelper.writeAttr(element, "AppKey", meta.getAppKey(), "");
	}
}
