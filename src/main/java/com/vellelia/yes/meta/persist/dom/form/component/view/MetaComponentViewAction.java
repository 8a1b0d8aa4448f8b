/*
 * Maps the Key attribute of a ComponentView element to a MetaComponentView and back, with empty
 * text as the default both ways.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ComponentView element.
 */
public class MetaComponentViewAction extends BaseDomAction<MetaComponentView> {

	@Override
	public void load(Document document, Element element, MetaComponentView meta, int runType) {
		// Key is the only value read here; nothing else on the element is touched by this action.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaComponentView meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
