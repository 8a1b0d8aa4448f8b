/*
 * Moves three step editor settings between the control's element and MetaStepEditorProperties:
 * EditType and ShowType as ints, and the DisableKeyboard flag.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaStepEditorProperties attributes on the control's own element.
 */
public class MetaStepEditorPropertiesAction extends DomPropertiesAction<MetaStepEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {
		// EditType and ShowType fall back to 0 and DisableKeyboard to false when they are absent.
		meta.setEditType(DomHelper.readAttr(element, "EditType", 0));
		meta.setShowType(DomHelper.readAttr(element, "ShowType", 0));
		meta.setDisableKeyboard(DomHelper.readAttr(element, "DisableKeyboard", false));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {
		// Uses the same names and fallbacks as loadImpl, so saved values read back unchanged.
		DomHelper.writeAttr(element, "EditType", meta.getEditType(), 0);
		DomHelper.writeAttr(element, "ShowType", meta.getShowType(), 0);
		DomHelper.writeAttr(element, "DisableKeyboard", meta.isDisableKeyboard(), false);
	}
}
