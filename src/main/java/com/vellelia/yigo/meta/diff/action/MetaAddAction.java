/*
 * Maps a MetaAdd to and from the attributes Key, PreviousKey, ContainerTag and ContainerKey of an
 * Add element. Load and save use the same four names with "" as the fallback, so an absent
 * attribute reads back as an empty string.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaAdd;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes where an added element goes (element Add).
 */
public class MetaAddAction extends BaseDomAction<MetaAdd> {

	@Override
	public void load(Document document, Element element, MetaAdd meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setPreviousKey(DomHelper.readAttr(element, "PreviousKey", ""));
		meta.setContainerTag(DomHelper.readAttr(element, "ContainerTag", ""));
		meta.setContainerKey(DomHelper.readAttr(element, "ContainerKey", ""));
	}

	@Override
	public void save(Document document, Element element, MetaAdd meta, int runType) {
		// Each attribute name here must match the one read in load, or a saved Add reads that
		// value back empty.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "PreviousKey", meta.getPreviousKey(), "");
		DomHelper.writeAttr(element, "ContainerTag", meta.getContainerTag(), "");
		DomHelper.writeAttr(element, "ContainerKey", meta.getContainerKey(), "");
	}
}
