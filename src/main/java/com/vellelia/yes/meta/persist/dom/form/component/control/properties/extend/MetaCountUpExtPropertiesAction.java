/*
 * Copies two integer attributes from an extension element onto MetaCountUpProperties. Each is set
 * only when the element has it, so a value already on the same meta object survives when the
 * extension omits it.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountUpProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaCountUpProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaCountUpExtPropertiesAction extends DomPropertiesAction<MetaCountUpProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCountUpProperties meta, int runType) {
		// Because of the hasAttribute guard, the fallback 0 never stands in for a missing
		// RollingType; the current value stays.
		if (element.hasAttribute("RollingType")) {
			meta.setRollingType(DomHelper.readAttr(element, "RollingType", 0));
		}
		if (element.hasAttribute("RollingLines")) {
			meta.setRollingLines(DomHelper.readAttr(element, "RollingLines", 0));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCountUpProperties meta, int runType) {

	}
}
