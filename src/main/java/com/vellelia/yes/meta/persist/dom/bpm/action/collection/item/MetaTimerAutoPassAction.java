/*
 * Copies the UserInfo, Key and Peroid attributes of a TimerAutoPass element into a
 * MetaTimerAutoPass and writes them back on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerAutoPass;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a TimerAutoPass element.
 */
public class MetaTimerAutoPassAction extends BaseDomAction<MetaTimerAutoPass> {

	@Override
	public void load(Document document, Element element, MetaTimerAutoPass meta, int runType) {
		// UserInfo is kept as a raw string; nothing here parses it.
		meta.setUserInfo(DomHelper.readAttr(element, "UserInfo", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Peroid is not parsed either, and save uses the same spelling and empty default.
		meta.setPeroid(DomHelper.readAttr(element, "Peroid", ""));
	}

	@Override
	public void save(Document document, Element element, MetaTimerAutoPass meta, int runType) {
		DomHelper.writeAttr(element, "UserInfo", meta.getUserInfo(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Peroid", meta.getPeroid(), "");
	}
}
