/*
 * Binds MetaPriceLabelProperties to the control's element; neither hook reads or writes any
 * attribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaPriceLabelProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaPriceLabelProperties attributes on the control's own element.
 */
public class MetaPriceLabelPropertiesAction extends DomPropertiesAction<MetaPriceLabelProperties> {

	/**
	 * Reads nothing, so meta keeps its current values.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaPriceLabelProperties meta, int runType) {

	}

	/**
	 * Writes nothing to element.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaPriceLabelProperties meta, int runType) {

	}
}
