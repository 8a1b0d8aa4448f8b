/*
 * Moves eight progress bar settings between the control's element and MetaProgressBarProperties:
 * the positions, step and style as numbers, two colours as strings, and the Dynamic and Repeat
 * flags. Load and save pair each attribute with the same fallback.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaProgressBarProperties attributes on the control's own element.
 */
public class MetaProgressBarPropertiesAction extends DomPropertiesAction<MetaProgressBarProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {
		// MaxPos and MinPos both fall back to 0, so an element with neither attribute gives the
		// range 0 to 0.
		meta.setMaxPos(DomHelper.readInt(element, "MaxPos", Integer.valueOf(0)));
		meta.setMinPos(DomHelper.readInt(element, "MinPos", Integer.valueOf(0)));
		// readBool takes a boxed Boolean fallback, just as readInt takes a boxed Integer.
		meta.setDynamic(DomHelper.readBool(element, "Dynamic", Boolean.valueOf(false)));
		meta.setBarColor(DomHelper.readAttr(element, "BarColor", ""));
		meta.setProgressColor(DomHelper.readAttr(element, "ProgressColor", ""));
		meta.setStepValue(DomHelper.readInt(element, "StepValue", Integer.valueOf(0)));
		// Style is read with readAttr and an int fallback rather than readInt; saveImpl pairs it
		// with the same fallback 0.
		meta.setStyle(DomHelper.readAttr(element, "Style", 0));
		meta.setRepeat(DomHelper.readBool(element, "Repeat", Boolean.valueOf(false)));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaProgressBarProperties meta, int runType) {
		// Each fallback here must match its counterpart in loadImpl.
		DomHelper.writeAttr(element, "MaxPos", meta.getMaxPos(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "MinPos", meta.getMinPos(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Dynamic", meta.isDynamic(), Boolean.valueOf(false));
		DomHelper.writeAttr(element, "BarColor", meta.getBarColor(), "");
		DomHelper.writeAttr(element, "ProgressColor", meta.getProgressColor(), "");
		DomHelper.writeAttr(element, "StepValue", meta.getStepValue(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "Style", meta.getStyle(), 0);
		DomHelper.writeAttr(element, "Repeat", meta.isRepeat(), Boolean.valueOf(false));
	}
}
