package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaCustomConditionPara;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the Key and Formula attributes of a CustomConditionPara element.
 */
public class MetaCustomConditionParaAction extends BaseDomAction<MetaCustomConditionPara> {

	/**
	 * Formula is kept as the attribute text and is not evaluated here. Missing attributes load as
	 * "".
	 */
	@Override
	public void load(Document document, Element element, MetaCustomConditionPara meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setFormula(DomHelper.readAttr(element, "Formula", ""));
	}

	/**
	 * Mirrors load: Key and Formula with "" as default.
	 */
	@Override
	public void save(Document document, Element element, MetaCustomConditionPara meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Formula", meta.getFormula(), "");
	}
}
