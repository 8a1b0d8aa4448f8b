/*
 * Keeps the formula of a MetaMidFormulaParameter as CDATA text in its element; load reads and
 * trims it, and save writes the model's value back.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.parameter.MetaMidFormulaParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMidFormulaParameterAction extends BaseDomAction<MetaMidFormulaParameter> {

	@Override
	public void load(Document doc, Element element, MetaMidFormulaParameter meta,
			int runType) {
		// Trimming removes whitespace around the CDATA text, such as indentation and line breaks,
		// so only the formula itself reaches the model.
		meta.setFormula(DomHelper.readCDATAContent(element).trim());
	}

	@Override
	public void save(Document doc, Element element, MetaMidFormulaParameter meta,
			int runType) {
		DomHelper.writeCDATAContent(doc, element, meta.getFormula());
	}

}
