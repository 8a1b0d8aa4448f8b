/*
 * Moves an OID filter's Type, Formula and Impl attributes between the element and a MetaOIDFilter.
 * Type is an int with default 0, and Formula and Impl are strings with default "".
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaOIDFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a OIDFilter element.
 */
public class MetaOIDFilterAction extends BaseDomAction<MetaOIDFilter> {

	@Override
	public void load(Document document, Element element, MetaOIDFilter meta, int runType) {
		// Type is read as an int with 0 as the default. Formula and Impl are read independently of
		// it, so all three are stored whatever Type holds.
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaOIDFilter meta, int runType) {
		// Writes Type with the same 0 default and the strings with "".
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
