/*
 * Copies four date picker settings between the control's element and MetaUTCDatePickerProperties:
 * the format, the date-only flag, the prompt text and the edit type.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaUTCDatePickerProperties attributes on the control's own element.
 */
public class MetaUTCDatePickerPropertiesAction extends DomPropertiesAction<MetaUTCDatePickerProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaUTCDatePickerProperties meta, int runType) {
		// The XML attribute is named Format while the property is dateFormat; load and save must
		// keep using the same attribute name.
		meta.setDateFormat(DomHelper.readAttr(element, "Format", ""));
		// OnlyDate falls back to false and EditType to 0.
		meta.setOnlyDate(DomHelper.readAttr(element, "OnlyDate", false));
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", ""));
		meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaUTCDatePickerProperties meta, int runType) {
		// Uses the same name, Format, and the same fallback "" as loadImpl.
		DomHelper.writeAttr(element, "Format", meta.getDateFormat(), "");
		DomHelper.writeAttr(element, "OnlyDate", meta.isOnlyDate(), false);
		DomHelper.writeAttr(element, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(element, "EditType", meta.getEditType(), 0);
	}
}
