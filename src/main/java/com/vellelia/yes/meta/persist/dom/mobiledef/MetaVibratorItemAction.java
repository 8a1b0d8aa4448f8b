/*
 * Copies a VibratorItem element's Key, Milliseconds, Pattern, Repeat and DelayTime attributes onto
 * a MetaVibratorItem and back, with save mirroring load.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.MetaVibratorItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a VibratorItem element.
 */
public class MetaVibratorItemAction extends BaseDomAction<MetaVibratorItem> {

	@Override
	public void load(Document document, Element element, MetaVibratorItem meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setMilliseconds(DomHelper.readAttr(element, "Milliseconds", 0));
		// Pattern is kept as a string and is not split or checked here.
		meta.setPattern(DomHelper.readAttr(element, "Pattern", ""));
		// Repeat defaults to -1, while Milliseconds and DelayTime default to 0; save passes the
		// same defaults.
		meta.setRepeat(DomHelper.readAttr(element, "Repeat", -1));
		meta.setDelayTime(DomHelper.readAttr(element, "DelayTime", 0));
	}

	@Override
	public void save(Document document, Element element, MetaVibratorItem meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Milliseconds", meta.getMilliseconds(), 0);
		DomHelper.writeAttr(element, "Pattern", meta.getPattern(), "");
		DomHelper.writeAttr(element, "Repeat", meta.getRepeat(), -1);
		DomHelper.writeAttr(element, "DelayTime", meta.getDelayTime(), 0);
	}
}
