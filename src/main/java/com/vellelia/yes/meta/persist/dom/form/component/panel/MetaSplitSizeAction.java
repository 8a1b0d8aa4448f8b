/*
 * Converts a SplitSize element to a MetaSplitSize and back. Size goes through DefSize parsing on
 * load and its toString form on save, while Type and the two collapse flags are plain attributes.
 * Load and save use matching defaults, so a round trip keeps each value.
 */
package com.vellelia.yes.meta.persist.dom.form.component.panel;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.panel.MetaSplitSize;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a SplitSize element.
 */
public class MetaSplitSizeAction extends BaseDomAction<MetaSplitSize> {

	@Override
	public void load(Document document, Element element, MetaSplitSize meta, int runType) {
		String sSize = DomHelper.readAttr(element, "Size", "");
		// An empty or absent Size skips the parse and leaves the meta's size as it was, instead of
		// handing an empty string to DefSize.parse.
		if (!sSize.isEmpty()) {
			meta.setSize(DefSize.parse(sSize));
		}
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setForwardCollapased(DomHelper.readAttr(element, "ForwardCollapased", false));
		meta.setReverseCollapased(DomHelper.readAttr(element, "ReverseCollapased", false));
	}

	@Override
	public void save(Document document, Element element, MetaSplitSize meta, int runType) {
		// A null size skips the attribute, so toString is never called on null.
		if (meta.getSize() != null) {
			DomHelper.writeAttr(element, "Size", meta.getSize().toString(), "");
		}
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "ForwardCollapased", meta.isForwardCollapased(), false);
		DomHelper.writeAttr(element, "ReverseCollapased", meta.isReverseCollapased(), false);
	}
}
