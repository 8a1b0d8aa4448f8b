/*
 * Persists a collapse view's initial-expanded flag as the InitExpand attribute. The default is
 * false on both the read and the write side, so a value that was saved and loaded comes back
 * unchanged.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.shrinkview;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.shrinkview.MetaCollapseView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a CollapseView element.
 */
public class MetaCollapseViewAction extends BaseDomAction<MetaCollapseView> {

	@Override
	public void load(Document document, Element element, MetaCollapseView meta, int runType) {
		// This read is unguarded, so unlike the extension actions it sets the flag on every load,
		// to the false default when InitExpand is missing.
		meta.setInitExpand(DomHelper.readAttr(element, "InitExpand", false));
	}

	@Override
	public void save(Document document, Element element, MetaCollapseView meta, int runType) {
		DomHelper.writeAttr(element, "InitExpand", meta.isInitExpand(), false);
	}
}
