package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaCustomProperties attributes on the control's own element.
 */
public class MetaCustomPropertiesAction extends DomPropertiesAction<MetaCustomProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCustomProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaCustomProperties meta, int runType) {

	}
}
