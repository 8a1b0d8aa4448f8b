/*
 * Reads the Key and Impl strings of a Logger element into a MetaLogger and writes them back, with
 * the same layout as the Monitor action in this package.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaLogger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Logger element.
 */
public class MetaLoggerAction extends BaseDomAction<MetaLogger> {

	@Override
	public void load(Document document, Element element, MetaLogger meta, int runType) {
		// Both reads take the empty string as their default.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLogger meta, int runType) {
		// Save mirrors load name for name, so renaming an attribute on one side alone would stop a
		// saved logger from loading back.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
