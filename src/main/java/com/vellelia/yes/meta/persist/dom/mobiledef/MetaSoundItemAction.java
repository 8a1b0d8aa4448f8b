/*
 * Moves a SoundItem element's attributes to a MetaSoundItem and back: Key and Path as strings,
 * Priority and Loop as ints, and the two volumes and Rate as floats parsed from text.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaSoundItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SoundItem element.
 */
public class MetaSoundItemAction extends BaseDomAction<MetaSoundItem> {

	@Override
	public void load(Document document, Element element, MetaSoundItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setPath(DomHelper.readAttr(element, "Path", ""));
		// Each float is parsed only when its attribute is non-empty, since Float.parseFloat("")
		// throws NumberFormatException; an absent volume leaves the meta's current value, while
		// "0.8" gives 0.8f.
		String sLeftVolume = DomHelper.readAttr(element, "LeftVolume", "");
		if (!sLeftVolume.isEmpty()) {
			meta.setLeftVolume(Float.parseFloat(sLeftVolume));
		}
		String sRightVolume = DomHelper.readAttr(element, "RightVolume", "");
		if (!sRightVolume.isEmpty()) {
			meta.setRightVolume(Float.parseFloat(sRightVolume));
		}
		meta.setPriority(DomHelper.readAttr(element, "Priority", 0));
		// Loop defaults to -1 and Priority to 0, on both load and save.
		meta.setLoop(DomHelper.readAttr(element, "Loop", -1));
		String sRate = DomHelper.readAttr(element, "Rate", "");
		if (!sRate.isEmpty()) {
			meta.setRate(Float.parseFloat(sRate));
		}
	}

	@Override
	public void save(Document document, Element element, MetaSoundItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Path", meta.getPath(), "");
		// Floats are written through String.valueOf, so 0.8f becomes "0.8", which load parses
		// back.
		DomHelper.writeAttr(element, "LeftVolume", String.valueOf(meta.getLeftVolume()), "");
		DomHelper.writeAttr(element, "RightVolume", String.valueOf(meta.getRightVolume()), "");
		DomHelper.writeAttr(element, "Priority", meta.getPriority(), 0);
		DomHelper.writeAttr(element, "Loop", meta.getLoop(), -1);
		DomHelper.writeAttr(element, "Rate", String.valueOf(meta.getRate()), "");
	}
}
