/*
 * Maps a LayoutSplitItem element's Size and Key to a MetaLayoutSplitItem and back. Size goes
 * through DefSize.parse on load and its toString form on save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutSplitItem element.
 */
public class MetaLayoutSplitItemAction extends BaseDomAction<MetaLayoutSplitItem> {

	@Override
	public void load(Document document, Element element, MetaLayoutSplitItem meta, int runType) {
		String sSize = DomHelper.readAttr(element, "Size", "");
		// Empty Size text skips the parse and leaves the size as it was.
		if (!sSize.isEmpty()) {
			meta.setSize(DefSize.parse(sSize));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutSplitItem meta, int runType) {
		// A null size omits the Size attribute; Key is written regardless.
		if (meta.getSize() != null) {
			DomHelper.writeAttr(element, "Size", meta.getSize().toString(), "");
		}
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
