/*
 * Maps the Key, Caption and Version attributes of a Process element onto a MetaTaskProcess and
 * back. Key and Caption default to an empty string. Version is numeric and defaults to 1 on both
 * the read and the write side, so a process without Version loads as version 1.
 */
package com.vellelia.yes.meta.persist.dom.task.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.task.MetaTaskProcess;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Process element.
 */
public class MetaTaskProcessAction extends BaseDomAction<MetaTaskProcess> {

	@Override
	public void load(Document document, Element element, MetaTaskProcess meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setVersion(DomHelper.readAttr(element, "Version", 1));
	}

	@Override
	public void save(Document document, Element element, MetaTaskProcess meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Version", meta.getVersion(), 1);
	}
}
