/*
 * Reads a step editor's edit type, show type and keyboard flag from an extending form's element.
 * All three are primitive reads inside hasAttribute checks, so a missing attribute skips its
 * setter instead of writing the 0 or false fallback.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaStepEditorProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaStepEditorExtPropertiesAction extends DomPropertiesAction<MetaStepEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {
		if (element.hasAttribute("EditType")) {
			// With EditType="2" the setter receives 2; with no EditType attribute, setEditType is
			// never called.
			meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		}
		if (element.hasAttribute("ShowType")) {
			meta.setShowType(DomHelper.readAttr(element, "ShowType", 0));
		}
		if (element.hasAttribute("DisableKeyboard")) {
			meta.setDisableKeyboard(DomHelper.readAttr(element, "DisableKeyboard", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {

	}
}
