/*
 * Maps a dropdown entry's Separator flag and its Key and Text strings between a DropdownItem
 * element and a MetaDropdownItem.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DropdownItem element.
 */
public class MetaDropdownItemAction extends BaseDomAction<MetaDropdownItem> {

	@Override
	public void load(Document document, Element element, MetaDropdownItem meta, int runType) {
		// Separator goes through readBool with a boxed false fallback; Key and Text are plain
		// strings.
		meta.setSeparator(DomHelper.readBool(element, "Separator", Boolean.valueOf(false)));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setText(DomHelper.readAttr(element, "Text", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDropdownItem meta, int runType) {
		// Saves Separator with the same boxed false default as load, then Key and Text with empty
		// defaults.
		DomHelper.writeAttr(element, "Separator", meta.getSeparator(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Text", meta.getText(), "");
	}
}
