/*
 * Maps a custom control's cell view factory and its configuration string between the element and a
 * MetaCustomProperties through the DomPropertiesAction hooks.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCustomProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaCustomProperties attributes on the control's own element.
 */
public class MetaCustomPropertiesAction extends DomPropertiesAction<MetaCustomProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCustomProperties meta, int runType) {
		// The attribute names come from MetaConstants rather than literals, so load and save use
		// the same names if a constant changes. Both values default to an empty string.
		meta.setCellViewFactory(DomHelper.readAttr(element, MetaConstants.CELL_VIEW_FACTORY, ""));
		meta.setViewFactoryConfig(DomHelper.readAttr(element, MetaConstants.VIEW_FACTORY_CONFIG, ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCustomProperties meta, int runType) {
		DomHelper.writeAttr(element, MetaConstants.CELL_VIEW_FACTORY, meta.getCellViewFactory(), "");
		DomHelper.writeAttr(element, MetaConstants.VIEW_FACTORY_CONFIG, meta.getViewFactoryConfig(), "");
	}
}
