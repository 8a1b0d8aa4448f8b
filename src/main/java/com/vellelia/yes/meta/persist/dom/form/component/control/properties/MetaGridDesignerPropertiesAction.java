/*
 * Both hooks are empty: loading leaves the grid designer properties untouched, and saving adds no
 * attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaGridDesignerProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaGridDesignerPropertiesAction extends DomPropertiesAction<MetaGridDesignerProperties> {
	public void loadImpl(Document document, Element element, MetaGridDesignerProperties propIntf, int runType) {
	}

	public void saveImpl(Document document, Element element, MetaGridDesignerProperties propIntf, int runType) {
	}
}
