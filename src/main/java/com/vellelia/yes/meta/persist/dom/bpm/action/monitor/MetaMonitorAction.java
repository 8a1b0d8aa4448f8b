/*
 * Maps the Key and Impl string attributes of a Monitor element onto a MetaMonitor, reading in load
 * and writing in save, field for field like the Logger action.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaMonitor;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Monitor element.
 */
public class MetaMonitorAction extends BaseDomAction<MetaMonitor> {

	@Override
	public void load(Document document, Element element, MetaMonitor meta, int runType) {
		// The empty string is the default passed for both attributes.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaMonitor meta, int runType) {
		// The names and defaults here must match those in load for a saved monitor to read back
		// unchanged.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}
}
