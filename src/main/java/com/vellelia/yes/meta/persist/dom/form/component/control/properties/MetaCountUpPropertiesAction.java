/*
 * Maps the RollingType and RollingLines integers of a count-up control between the element and a
 * MetaCountUpProperties through the DomPropertiesAction hooks. Both default to 0 in load and in
 * save.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaCountUpProperties attributes on the control's own element.
 */
public class MetaCountUpPropertiesAction extends DomPropertiesAction<MetaCountUpProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCountUpProperties meta, int runType) {
		// RollingType is held as a plain int, with no enum conversion, unlike the scale-type
		// attributes handled elsewhere.
		meta.setRollingType(DomHelper.readAttr(element, "RollingType", 0));
		meta.setRollingLines(DomHelper.readAttr(element, "RollingLines", 0));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCountUpProperties meta, int runType) {
		DomHelper.writeAttr(element, "RollingType", meta.getRollingType(), 0);
		DomHelper.writeAttr(element, "RollingLines", meta.getRollingLines(), 0);
	}
}
