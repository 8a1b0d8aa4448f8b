/*
 * Keeps a refresh header's content as the CDATA text of its element. readCDATAContent fills it on
 * load and writeCDATAContent stores it on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.refresh;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshHeader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RefreshHeader element.
 */
public class MetaRefreshHeaderAction extends BaseDomAction<MetaRefreshHeader> {

	@Override
	public void load(Document document, Element element, MetaRefreshHeader meta, int runType) {
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaRefreshHeader meta, int runType) {
		// Passing the Document is needed because new DOM nodes like a CDATA section can only be
		// created through it.
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
