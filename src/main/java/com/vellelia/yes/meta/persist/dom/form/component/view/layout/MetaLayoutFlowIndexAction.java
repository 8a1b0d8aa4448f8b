/*
 * Maps a LayoutFlowIndex element's Height and Key to a MetaLayoutFlowIndex and back. Height is a
 * DefSize, parsed from its text on load and written from its string form on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutFlowIndex element.
 */
public class MetaLayoutFlowIndexAction extends BaseDomAction<MetaLayoutFlowIndex> {

	@Override
	public void load(Document document, Element element, MetaLayoutFlowIndex meta, int runType) {
		String sHeight = DomHelper.readAttr(element, "Height", "");
		// Empty Height text skips parsing; Key is still read afterwards.
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutFlowIndex meta, int runType) {
		// Key is written even when no height is set.
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
