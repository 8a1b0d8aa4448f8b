package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaTextAreaProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaTextAreaProperties attributes on the control's own element.
 */
public class MetaTextAreaPropertiesAction extends DomPropertiesAction<MetaTextAreaProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaTextAreaProperties meta, int runType) {

	}
}
