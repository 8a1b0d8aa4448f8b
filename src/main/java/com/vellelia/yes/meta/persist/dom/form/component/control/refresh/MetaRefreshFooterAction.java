/*
 * Keeps a refresh footer's content as the CDATA text of its element. Load reads it with
 * readCDATAContent, and save writes it back with writeCDATAContent, so the two methods mirror each
 * other.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.refresh;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.refresh.MetaRefreshFooter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RefreshFooter element.
 */
public class MetaRefreshFooterAction extends BaseDomAction<MetaRefreshFooter> {

	@Override
	public void load(Document document, Element element, MetaRefreshFooter meta, int runType) {
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaRefreshFooter meta, int runType) {
		// The Document is passed because DOM nodes, such as a CDATA section, are created through
		// their owning document.
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
