/*
 * Binds the Key attribute of a PermExternalLink element to a MetaPermExternalLink in both
 * directions.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPermExternalLink;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a PermExternalLink element.
 */
public class MetaPermExternalLinkAction extends BaseDomAction<MetaPermExternalLink> {

	@Override
	public void load(Document document, Element element, MetaPermExternalLink meta, int runType) {
		// Key is read with the empty string as its default. save uses the same name and default,
		// so the two must change together.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaPermExternalLink meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
