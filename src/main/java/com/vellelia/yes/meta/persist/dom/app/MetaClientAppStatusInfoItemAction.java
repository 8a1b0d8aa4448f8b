/*
 * Copies the Key, Caption and FormulaCaption attributes of a StatusInfoItem element into a
 * MetaClientAppStatusInfoItem on load, and writes them back on save, through
 * BaseDomAction.process.
 */
package com.vellelia.yes.meta.persist.dom.app;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.app.MetaClientAppStatusInfoItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StatusInfoItem element.
 */
public class MetaClientAppStatusInfoItemAction extends BaseDomAction<MetaClientAppStatusInfoItem> {

	@Override
	public void load(Document document, Element element, MetaClientAppStatusInfoItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// FormulaCaption is kept as the raw attribute text, with the same empty-string default as
		// Key and Caption.
		meta.setFormulaCaption(DomHelper.readAttr(element, "FormulaCaption", ""));
	}

	/**
	 * Save writes the attributes in the order load reads them, with the same defaults.
	 */
	@Override
	public void save(Document document, Element element, MetaClientAppStatusInfoItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "FormulaCaption", meta.getFormulaCaption(), "");
	}
}
