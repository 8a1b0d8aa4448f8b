/*
 * Copies the Key and Caption attributes of a BPMInfo element into a MetaBPMInfo on load and writes
 * both back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a BPMInfo element.
 */
public class MetaBPMInfoAction extends BaseDomAction<MetaBPMInfo> {

	@Override
	public void load(Document document, Element element, MetaBPMInfo meta, int runType) {
		// Both values are plain strings with an empty-string default, and save repeats the same
		// default for each.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
	}

	@Override
	public void save(Document document, Element element, MetaBPMInfo meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
	}
}
