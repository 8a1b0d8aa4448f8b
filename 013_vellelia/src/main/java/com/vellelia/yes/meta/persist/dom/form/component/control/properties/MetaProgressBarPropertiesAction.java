package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaProgressBarProperties attributes on the control's own element.
 */
public class MetaProgressBarPropertiesAction extends DomPropertiesAction<MetaProgressBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {

	}
}
