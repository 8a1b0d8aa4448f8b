/*
 * Maps a PopView element to a MetaPopView: the inherited component action handles the common
 * attributes, and this class adds the PopAnim string.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaPopView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a PopView element.
 */
public class MetaPopViewAction extends MetaComponentAction<MetaPopView> {

	@Override
	public void load(Document document, Element element, MetaPopView meta, int runType) {
		super.load(document, element, meta, runType);
		// PopAnim is kept as text with "" as the default, the same default that save passes.
		meta.setPopAnim(DomHelper.readAttr(element, "PopAnim", ""));
	}

	@Override
	public void save(Document document, Element element, MetaPopView meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "PopAnim", meta.getPopAnim(), "");
	}
}
