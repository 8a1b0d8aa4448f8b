/*
 * Copies six slider settings between the control's element and MetaSliderProperties; save uses the
 * same attribute names and fallbacks as load.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaSliderProperties attributes on the control's own element.
 */
public class MetaSliderPropertiesAction extends DomPropertiesAction<MetaSliderProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaSliderProperties meta, int runType) {
		// MaxPos, MinPos and StepValue all fall back to 0, so an element with none of them yields
		// the range 0 to 0 and a step of 0.
		meta.setMaxPos(DomHelper.readInt(element, "MaxPos", Integer.valueOf(0)));
		meta.setMinPos(DomHelper.readInt(element, "MinPos", Integer.valueOf(0)));
		meta.setStepValue(DomHelper.readInt(element, "StepValue", Integer.valueOf(0)));
		meta.setBarColor(DomHelper.readAttr(element, "BarColor", ""));
		meta.setProgressColor(DomHelper.readAttr(element, "ProgressColor", ""));
		// AllowMultiSelection is read with readAttr and a plain boolean fallback of false, not
		// with readBool.
		meta.setAllowMultiSelection(DomHelper.readAttr(element, "AllowMultiSelection", false));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaSliderProperties meta, int runType) {
		// Writes the same six attributes that loadImpl reads; changing a fallback here without
		// changing it there alters what a reload yields.
		DomHelper.writeAttr(element, "MaxPos", meta.getMaxPos(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "MinPos", meta.getMinPos(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "StepValue", meta.getStepValue(), Integer.valueOf(0));
		DomHelper.writeAttr(element, "BarColor", meta.getBarColor(), "");
		DomHelper.writeAttr(element, "ProgressColor", meta.getProgressColor(), "");
		DomHelper.writeAttr(element, "AllowMultiSelection", meta.isAllowMultiSelection(), false);
	}
}
