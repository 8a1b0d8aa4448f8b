package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaParaItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ParaItem element.
 */
public class MetaParaItemAction extends BaseDomAction<MetaParaItem> {

	/**
	 * Value stays a string whatever it holds. Missing Key, Caption or Value attributes load as "".
	 */
	@Override
	public void load(Document document, Element element, MetaParaItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
	}

	/**
	 * Mirrors load attribute for attribute, each with "" as default.
	 */
	@Override
	public void save(Document document, Element element, MetaParaItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
	}
}
