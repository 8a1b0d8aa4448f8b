/*
 * Copies a View element's Key, Caption, Media, Size and Rule to a MetaView and back. Media is the
 * only value converted: Media.parse turns its text into the meta value on load, and Media.toString
 * turns it back on save. The other four stay strings with empty defaults.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.Media;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a View element.
 */
public class MetaViewAction extends BaseDomAction<MetaView> {

	@Override
	public void load(Document document, Element element, MetaView meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		String sMedia = DomHelper.readAttr(element, "Media", "");
		// Empty Media text is not parsed, leaving the meta's media unchanged.
		if (!sMedia.isEmpty()) {
			meta.setMedia(Media.parse(sMedia));
		}
		// Size is kept as raw text here, unlike the DefSize sizes that other actions parse.
		meta.setSize(DomHelper.readAttr(element, "Size", ""));
		meta.setRule(DomHelper.readAttr(element, "Rule", ""));
	}

	@Override
	public void save(Document document, Element element, MetaView meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Media", Media.toString(meta.getMedia()), "");
		DomHelper.writeAttr(element, "Size", meta.getSize(), "");
		DomHelper.writeAttr(element, "Rule", meta.getRule(), "");
	}
}
