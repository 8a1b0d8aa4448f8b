/*
 * Copies the Icon and URL attributes of an element onto MetaIconProperties on every call, so a
 * missing attribute sets that field to null.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaIconProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaIconExtPropertiesAction extends DomPropertiesAction<MetaIconProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaIconProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", (String) null));
		// The element's attribute is spelled URL in capitals while the setter is setUrl; the
		// mapping relies on that exact attribute name.
		meta.setUrl(DomHelper.readAttr(element, "URL", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaIconProperties meta, int runType) {

	}
}
