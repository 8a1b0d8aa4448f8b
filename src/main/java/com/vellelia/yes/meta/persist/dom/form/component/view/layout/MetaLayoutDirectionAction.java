/*
 * Copies a LayoutDirection element's Value, Height, Width and Key to a MetaLayoutDirection and
 * back. Value is an integer defaulting to -1. Height and Width are DefSize values, parsed only
 * from non-empty text and written only when non-null. Key is a string defaulting to empty.
 */
package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutDirection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutDirection element.
 */
public class MetaLayoutDirectionAction extends BaseDomAction<MetaLayoutDirection> {

	@Override
	public void load(Document document, Element element, MetaLayoutDirection meta, int runType) {
		// An absent Value reads as -1, the same default save passes.
		meta.setValue(DomHelper.readAttr(element, "Value", -1));
		String sHeight = DomHelper.readAttr(element, "Height", "");
		// Height and Width are checked separately, so either one can be set while the other stays
		// unparsed.
		if (!sHeight.isEmpty()) {
			meta.setHeight(DefSize.parse(sHeight));
		}
		String sWidth = DomHelper.readAttr(element, "Width", "");
		if (!sWidth.isEmpty()) {
			meta.setWidth(DefSize.parse(sWidth));
		}
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutDirection meta, int runType) {
		DomHelper.writeAttr(element, "Value", meta.getValue(), -1);
		if (meta.getHeight() != null) {
			DomHelper.writeAttr(element, "Height", meta.getHeight().toString(), "");
		}
		if (meta.getWidth() != null) {
			DomHelper.writeAttr(element, "Width", meta.getWidth().toString(), "");
		}
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
