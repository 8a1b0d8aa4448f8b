/*
 * Maps a TableBinding element to a MetaTableBinding through a single Key attribute, read and
 * written as a string with an empty default.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaTableBinding;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TableBinding element.
 */
public class MetaTableBindingAction extends BaseDomAction<MetaTableBinding> {

	@Override
	public void load(Document document, Element element, MetaTableBinding meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTableBinding meta, int runType) {
		// Uses the same "" default as load.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
