package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaExtend;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Extend element.
 */
public class MetaExtendAction extends BaseDomAction<MetaExtend> {

	/**
	 * ClassName is kept as a string; no class is loaded or checked here. A missing Alias or
	 * ClassName gives "".
	 */
	@Override
	public void load(Document document, Element element, MetaExtend meta, int runType) {
		meta.setAlias(DomHelper.readAttr(element, "Alias", ""));
		meta.setClassName(DomHelper.readAttr(element, "ClassName", ""));
	}

	/**
	 * Defaults mirror load; keep each pair equal.
	 */
	@Override
	public void save(Document document, Element element, MetaExtend meta, int runType) {
		DomHelper.writeAttr(element, "Alias", meta.getAlias(), "");
		DomHelper.writeAttr(element, "ClassName", meta.getClassName(), "");
	}
}
