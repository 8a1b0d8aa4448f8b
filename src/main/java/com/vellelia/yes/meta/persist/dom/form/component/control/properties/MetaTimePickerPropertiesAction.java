/*
 * Carries a time picker's format, seconds flag, prompt text and edit type between a DOM element
 * and MetaTimePickerProperties, using matching attribute names and defaults in loadImpl and
 * saveImpl.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaTimePickerPropertiesAction extends DomPropertiesAction<MetaTimePickerProperties> {

	public MetaTimePickerPropertiesAction() {
		super();
	}

	@Override
	public void loadImpl(Document doc, Element root, MetaTimePickerProperties properties, int options) {
		// The Format attribute fills the date format and defaults to null, not an empty string,
		// when absent.
		properties.setDateFormat(DomHelper.readAttr(root, "Format", null));
		properties.setSecond(DomHelper.readAttr(root, "Second", false));
		properties.setPromptText(DomHelper.readAttr(root, "PromptText", ""));
		// EditType defaults to Pop and is parsed by SelectEditType; saveImpl writes it back with
		// SelectEditType.format.
		properties.setEditType(SelectEditType.parse(DomHelper.readAttr(root, "EditType", "Pop")));
	}

	@Override
	public void saveImpl(Document doc, Element root, MetaTimePickerProperties properties, int options) {
		DomHelper.writeAttr(root, "Format", properties.getDateFormat(), null);
		DomHelper.writeAttr(root, "Second", properties.isSecond(), false);
		DomHelper.writeAttr(root, "PromptText", properties.getPromptText(), "");
		DomHelper.writeAttr(root, "EditType", SelectEditType.format(properties.getEditType()), "Pop");
	}
}
