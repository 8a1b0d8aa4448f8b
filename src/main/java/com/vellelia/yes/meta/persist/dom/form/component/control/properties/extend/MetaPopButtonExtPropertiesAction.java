/*
 * Sets a pop button's location from the Location attribute, but only when the element has it;
 * otherwise meta keeps its current location.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaPopButtonProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaPopButtonProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaPopButtonExtPropertiesAction extends DomPropertiesAction<MetaPopButtonProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaPopButtonProperties meta, int runType) {
		// The fallback 0 is passed only when Location exists, so it never stands in for a missing
		// attribute.
		if (element.hasAttribute("Location")) {
			meta.setLocation(DomHelper.readAttr(element, "Location", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaPopButtonProperties meta, int runType) {

	}
}
