/*
 * Maps an icon control's Icon and URL attributes between the element and a MetaIconProperties
 * through the DomPropertiesAction hooks, with empty-string defaults. The extend-form variant reads
 * both attributes with a null default instead.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaIconProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaIconProperties attributes on the control's own element.
 */
public class MetaIconPropertiesAction extends DomPropertiesAction<MetaIconProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaIconProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		meta.setUrl(DomHelper.readAttr(element, "URL", ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaIconProperties meta, int runType) {
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		DomHelper.writeAttr(element, "URL", meta.getUrl(), "");
	}
}
