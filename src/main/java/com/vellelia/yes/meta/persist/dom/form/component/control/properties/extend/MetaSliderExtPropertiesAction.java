/*
 * Loads a slider's range, step, colours and multi-selection flag from an extending form's element.
 * MaxPos, MinPos and StepValue go through readInt with a null default and are set on every load.
 * The two colours are set the same way as strings. Only AllowMultiSelection is guarded by
 * hasAttribute.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties.extend;

import com.vellelia.yes.meta.persist.dom.form.component.control.properties.DomPropertiesAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the MetaSliderProperties attributes of an extending form (unset ones stay null or untouched); writes nothing.
 */
public class MetaSliderExtPropertiesAction extends DomPropertiesAction<MetaSliderProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaSliderProperties meta, int runType) {
		// Each bound is read on its own and nothing here relates MinPos, MaxPos and StepValue, so
		// any one can be given without the others.
		meta.setMaxPos(DomHelper.readInt(element, "MaxPos", null));
		meta.setMinPos(DomHelper.readInt(element, "MinPos", null));
		meta.setStepValue(DomHelper.readInt(element, "StepValue", null));
		meta.setBarColor(DomHelper.readAttr(element, "BarColor", (String) null));
		meta.setProgressColor(DomHelper.readAttr(element, "ProgressColor", (String) null));
		if (element.hasAttribute("AllowMultiSelection")) {
			meta.setAllowMultiSelection(DomHelper.readAttr(element, "AllowMultiSelection", false));
		}
	}

	@Override
	public void saveImpl(Document document, Element element, MetaSliderProperties meta, int runType) {

	}
}
