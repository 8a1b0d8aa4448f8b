/*
 * Loads like MetaDictPropertiesAction, then forces the dynamic flag on, so the IsDynamic attribute
 * can never leave it false.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDynamicDictPropertiesAction extends MetaDictPropertiesAction {
	public void loadImpl(Document document, Element element, MetaDictProperties propIntf, int runType) {
		super.loadImpl(document, element, propIntf, runType);
		propIntf.setDynamic(true);
	}
}
