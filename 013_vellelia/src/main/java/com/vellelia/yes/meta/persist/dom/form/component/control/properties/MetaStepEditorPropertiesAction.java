package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaStepEditorProperties attributes on the control's own element.
 */
public class MetaStepEditorPropertiesAction extends DomPropertiesAction<MetaStepEditorProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaStepEditorProperties meta, int runType) {

	}
}
