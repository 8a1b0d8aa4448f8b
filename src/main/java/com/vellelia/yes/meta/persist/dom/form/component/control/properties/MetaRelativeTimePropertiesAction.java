/*
 * Binds MetaRelativeTimeProperties to the control's element; neither hook reads or writes any
 * attribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaRelativeTimeProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaRelativeTimeProperties attributes on the control's own element.
 */
public class MetaRelativeTimePropertiesAction extends DomPropertiesAction<MetaRelativeTimeProperties> {

	/**
	 * Reads nothing, so meta keeps the values it already held.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaRelativeTimeProperties meta, int runType) {

	}

	/**
	 * Writes nothing to element.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaRelativeTimeProperties meta, int runType) {

	}
}
