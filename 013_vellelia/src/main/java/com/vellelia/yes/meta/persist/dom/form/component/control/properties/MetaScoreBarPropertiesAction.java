package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaScoreBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaScoreBarProperties attributes on the control's own element.
 */
public class MetaScoreBarPropertiesAction extends DomPropertiesAction<MetaScoreBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaScoreBarProperties meta, int runType) {

	}
}
