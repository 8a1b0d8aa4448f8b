package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaColumnBinding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The ColumnBinding element's one attribute is its Key; its DefaultFormulaValue child goes through
 * the action map.
 */
public class MetaColumnBindingAction extends BaseDomAction<MetaColumnBinding> {

	@Override
	public void load(Document document, Element element, MetaColumnBinding meta, int runType) {
		// An absent Key reads as an empty string; save writes it with the same empty default.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaColumnBinding meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
