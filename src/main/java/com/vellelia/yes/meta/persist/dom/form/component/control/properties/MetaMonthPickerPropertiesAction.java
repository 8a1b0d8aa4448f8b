/*
 * Reads and writes a month picker's date format, prompt text and edit type between its XML element
 * and MetaMonthPickerProperties.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaMonthPickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMonthPickerPropertiesAction extends DomPropertiesAction<MetaMonthPickerProperties> {

	public MetaMonthPickerPropertiesAction() {
	}

	@Override
	public void loadImpl(Document doc, Element node, MetaMonthPickerProperties meta, int runmode) {
		// The XML attribute Format feeds the date format, and its null fallback leaves the format
		// unset when the attribute is absent; saveImpl also passes null as the default.
		meta.setDateFormat(DomHelper.readAttr(node, "Format", null));
		meta.setPromptText(DomHelper.readAttr(node, "PromptText", ""));
		// EditType falls back to Pop here, not the Sideslip used by the dictionary actions.
		meta.setEditType(SelectEditType.parse(DomHelper.readAttr(node, "EditType", "Pop")));
	}

	@Override
	public void saveImpl(Document doc, Element node, MetaMonthPickerProperties meta, int runmode) {
		DomHelper.writeAttr(node, "Format", meta.getDateFormat(), null);
		DomHelper.writeAttr(node, "PromptText", meta.getPromptText(), "");
		DomHelper.writeAttr(node, "EditType", SelectEditType.format(meta.getEditType()), "Pop");
	}
}
