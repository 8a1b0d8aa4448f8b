/*
 * Reads and writes one Key string between an OptPermItem element and its MetaOptPermItem.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.perm.MetaOptPermItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a OptPermItem element.
 */
public class MetaOptPermItemAction extends BaseDomAction<MetaOptPermItem> {

	@Override
	public void load(Document document, Element element, MetaOptPermItem meta, int runType) {
		// The empty string is the default on read, matching the default on write below.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaOptPermItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
