/*
 * Copies a progress bar's range, step, colours and flags from one element. Most reads use nullable
 * readInt or readBool, so every missing numeric or flag attribute except Style becomes null, and
 * the colour strings become null too. Style alone is guarded and left untouched when absent.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaProgressBarProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaProgressBarExtPropertiesAction extends DomPropertiesAction<MetaProgressBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {
		// A missing MaxPos becomes null, not 0, so an omitted bound stays distinguishable from an
		// explicit 0; MinPos and StepValue below work the same way.
		meta.setMaxPos(DomHelper.readInt(element, "MaxPos", null));
		meta.setMinPos(DomHelper.readInt(element, "MinPos", null));
		meta.setDynamic(DomHelper.readBool(element, "Dynamic", null));
		meta.setBarColor(DomHelper.readAttr(element, "BarColor", (String) null));
		meta.setProgressColor(DomHelper.readAttr(element, "ProgressColor", (String) null));
		meta.setStepValue(DomHelper.readInt(element, "StepValue", null));
		if (element.hasAttribute("Style")) {
			meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		}
		meta.setRepeat(DomHelper.readBool(element, "Repeat", null));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {

	}
}
