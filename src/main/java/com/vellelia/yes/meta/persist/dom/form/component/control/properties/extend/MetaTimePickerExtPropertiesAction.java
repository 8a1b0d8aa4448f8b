/*
 * Loads a time picker's format, seconds flag, prompt text and edit type from an extending form's
 * element. Format and PromptText are always set with a null default, while Second and EditType are
 * primitive reads behind hasAttribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimePickerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTimePickerProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaTimePickerExtPropertiesAction extends DomPropertiesAction<MetaTimePickerProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTimePickerProperties meta, int runType) {
		// The attribute is named Format but feeds setDateFormat, so renaming either side must keep
		// this pairing.
		meta.setDateFormat(DomHelper.readAttr(element, "Format", (String) null));
		if (element.hasAttribute("Second")) {
			meta.setSecond(DomHelper.readAttr(element, "Second", false));
		}
		meta.setPromptText(DomHelper.readAttr(element, "PromptText", (String) null));
		if (element.hasAttribute("EditType")) {
			meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTimePickerProperties meta, int runType) {

	}
}
