package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaSliderProperties attributes on the control's own element.
 */
public class MetaSliderPropertiesAction extends DomPropertiesAction<MetaSliderProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaSliderProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaSliderProperties meta, int runType) {

	}
}
