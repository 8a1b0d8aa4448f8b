/*
 * Both hooks are empty: loading leaves the MetaEmptyProperties object unchanged, and saving adds
 * no attributes to the element.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaEmptyProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEmptyPropertiesAction extends DomPropertiesAction<MetaEmptyProperties> {
	public void loadImpl(Document document, Element element, MetaEmptyProperties propIntf, int runType) {
	}

	public void saveImpl(Document document, Element element, MetaEmptyProperties propIntf, int runType) {
	}
}
