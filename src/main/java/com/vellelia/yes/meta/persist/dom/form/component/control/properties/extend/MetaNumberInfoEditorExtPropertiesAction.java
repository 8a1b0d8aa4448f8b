/*
 * Reads the Format, ImeOptions and DisableKeyboard attributes for a number info editor. Format
 * goes to the editor format field and becomes null when absent. The other two change only when
 * present.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberInfoEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaNumberInfoEditorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaNumberInfoEditorExtPropertiesAction extends DomPropertiesAction<MetaNumberInfoEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaNumberInfoEditorProperties meta, int runType) {
		meta.setEditorFormat(DomHelper.readAttr(element, "Format", (String) null));
		if (element.hasAttribute("ImeOptions")) {
			meta.setImeOptions(DomHelper.readAttr(element, "ImeOptions", 0));
		}
		if (element.hasAttribute("DisableKeyboard")) {
			// Here DisableKeyboard is a guarded primitive read with fallback false. This differs
			// from the dictionary and number editor actions, which set it to null when the
			// attribute is missing.
			meta.setDisableKeyboard(DomHelper.readAttr(element, "DisableKeyboard", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaNumberInfoEditorProperties meta, int runType) {

	}
}
