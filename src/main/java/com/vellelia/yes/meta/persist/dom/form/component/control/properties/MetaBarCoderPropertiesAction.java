/*
 * Plugs MetaBarCoderProperties into the DomPropertiesAction hooks. Both loadImpl and saveImpl have
 * empty bodies, so no attribute moves between the element and the properties object here.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaBarCoderProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaBarCoderProperties attributes on the control's own element.
 */
public class MetaBarCoderPropertiesAction extends DomPropertiesAction<MetaBarCoderProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaBarCoderProperties meta, int runType) {

	}

	@Override
	public void saveImpl(Document document, Element element, MetaBarCoderProperties meta, int runType) {

	}
}
