/*
 * Copies a UICalcExpr element's Description, DefaultFormulaValue and Target attributes onto a
 * MetaUICalcExpr and back. All three are strings with an empty default on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaUICalcExpr;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a UICalcExpr element.
 */
public class MetaUICalcExprAction extends BaseDomAction<MetaUICalcExpr> {

	@Override
	public void load(Document document, Element element, MetaUICalcExpr meta, int runType) {
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
		// DefaultFormulaValue is an attribute here, read as one string, and save writes it back
		// under the same name.
		meta.setDefaultFormulaValue(DomHelper.readAttr(element, "DefaultFormulaValue", ""));
		meta.setTarget(DomHelper.readAttr(element, "Target", ""));
	}

	@Override
	public void save(Document document, Element element, MetaUICalcExpr meta, int runType) {
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
		DomHelper.writeAttr(element, "DefaultFormulaValue", meta.getDefaultFormulaValue(), "");
		DomHelper.writeAttr(element, "Target", meta.getTarget(), "");
	}
}
