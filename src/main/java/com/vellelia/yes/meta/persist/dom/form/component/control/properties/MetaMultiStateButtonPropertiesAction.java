/*
 * Binds MetaMultiStateButtonProperties to the control's element, but both hooks are empty, so no
 * attribute moves either way.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaMultiStateButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaMultiStateButtonProperties attributes on the control's own element.
 */
public class MetaMultiStateButtonPropertiesAction extends DomPropertiesAction<MetaMultiStateButtonProperties> {

	/**
	 * Reads nothing from element, so meta keeps the values it already had.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaMultiStateButtonProperties meta, int runType) {

	}

	/**
	 * Adds no attribute to element.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaMultiStateButtonProperties meta, int runType) {

	}
}
