/*
 * Reads a single Format string from an extending form's element into the countdown properties. It
 * is set on every load with a null default, and no other attribute is consulted.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTimeCountDownProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaTimeCountDownProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaTimeCountDownExtPropertiesAction extends DomPropertiesAction<MetaTimeCountDownProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaTimeCountDownProperties meta, int runType) {
		// The call is unguarded, so setFormat runs even when Format is absent and receives what
		// readAttr yields for the null default.
		meta.setFormat(DomHelper.readAttr(element, "Format", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaTimeCountDownProperties meta, int runType) {

	}
}
