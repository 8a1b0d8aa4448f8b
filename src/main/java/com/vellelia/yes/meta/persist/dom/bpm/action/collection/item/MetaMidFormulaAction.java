/*
 * Keeps a MetaMidFormula's formula as the CDATA content of its element rather than as an
 * attribute.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMidFormulaAction extends BaseDomAction<MetaMidFormula> {

	@Override
	public void load(Document doc, Element element, MetaMidFormula meta,
			int runType) {
		// Surrounding whitespace in the CDATA block is trimmed, and intern makes equal formula
		// strings share one instance.
		meta.setFormula(DomHelper.readCDATAContent(element).trim().intern());
	}

	@Override
	public void save(Document doc, Element element, MetaMidFormula meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getFormula());
	}

}
