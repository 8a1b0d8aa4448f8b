/*
 * Overlays the count-down view attributes an extending form sets onto a
 * MetaCountDownViewProperties. The four numeric or boolean settings are guarded by hasAttribute,
 * and EndCaption is assigned unconditionally with a null fallback.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaCountDownViewProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaCountDownViewExtPropertiesAction extends DomPropertiesAction<MetaCountDownViewProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaCountDownViewProperties meta, int runType) {
		// When Stepper is absent, the guard skips the call, so the base form's stepper stays; the
		// fallback 1 is not applied.
		if (element.hasAttribute("Stepper")) {
			meta.setStepper(DomHelper.readAttr(element, "Stepper", 1));
		}
		if (element.hasAttribute("Repeat")) {
			meta.setRepeat(DomHelper.readAttr(element, "Repeat", false));
		}
		if (element.hasAttribute("MaxTime")) {
			// MaxTime's fallback of 60, like the other fallbacks in this method, is reached only
			// after hasAttribute has found the attribute.
			meta.setMaxTime(DomHelper.readAttr(element, "MaxTime", 60));
		}
		if (element.hasAttribute("Style")) {
			meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		}
		// EndCaption has no guard, so an extending form that omits it leaves meta with a null end
		// caption.
		meta.setEndCaption(DomHelper.readAttr(element, "EndCaption", (String) null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaCountDownViewProperties meta, int runType) {

	}
}
