/*
 * Fills the loadImpl and saveImpl hooks of DomPropertiesAction to move a dynamic cell's
 * TypeFormula and TypeDependency strings between the element and a MetaDynamicProperties.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yigo.common.dom.DomHelper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the TypeFormula and TypeDependency of a dynamic grid cell on the cell's element.
 */
public class MetaDynamicPropertiesAction extends DomPropertiesAction<MetaDynamicProperties> {

	/**
	 * Reads the two attributes directly from the element passed in, each with an empty-string
	 * fallback.
	 */
	@Override
	public void loadImpl(Document document, Element element, MetaDynamicProperties meta, int runType) {
		meta.setTypeFormula(DomHelper.readAttr(element, "TypeFormula", ""));
		meta.setTypeDependency(DomHelper.readAttr(element, "TypeDependency", ""));
	}

	/**
	 * Writes both attributes onto that same element with the empty defaults load uses.
	 */
	@Override
	public void saveImpl(Document document, Element element, MetaDynamicProperties meta, int runType) {
		DomHelper.writeAttr(element, "TypeFormula", meta.getTypeFormula(), "");
		DomHelper.writeAttr(element, "TypeDependency", meta.getTypeDependency(), "");
	}
}
