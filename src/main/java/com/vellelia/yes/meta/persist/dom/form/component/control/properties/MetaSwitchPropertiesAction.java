/*
 * Binds MetaSwitchProperties to the control's element; neither hook reads or writes any attribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaSwitchProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaSwitchProperties attributes on the control's own element.
 */
public class MetaSwitchPropertiesAction extends DomPropertiesAction<MetaSwitchProperties> {

	/**
	 * Reads nothing, so meta keeps its current values.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaSwitchProperties meta, int runType) {

	}

	/**
	 * Writes nothing to element.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaSwitchProperties meta, int runType) {

	}
}
