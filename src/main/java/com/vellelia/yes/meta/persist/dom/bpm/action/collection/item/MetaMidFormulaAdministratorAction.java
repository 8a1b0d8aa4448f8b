/*
 * Stores the formula of a MetaMidFormulaAdministrator as CDATA text inside its element: load reads
 * and trims it, and save writes it back unchanged.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.processadministrator.MetaMidFormulaAdministrator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMidFormulaAdministratorAction extends BaseDomAction<MetaMidFormulaAdministrator> {

	@Override
	public void load(Document doc, Element element, MetaMidFormulaAdministrator meta,
			int runType) {
		// Trimming drops leading and trailing whitespace, such as line breaks around the CDATA
		// block, so the stored formula holds only the inner text.
		meta.setFormula(DomHelper.readCDATAContent(element).trim());
	}

	@Override
	public void save(Document doc, Element element, MetaMidFormulaAdministrator meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getFormula());
	}

}
