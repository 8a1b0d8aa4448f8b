/*
 * Copies five label settings between the control's element and MetaLabelProperties; load and save
 * use the same attribute names and fallbacks, so a value written by saveImpl reads back unchanged.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the MetaLabelProperties attributes on the control's own element.
 */
public class MetaLabelPropertiesAction extends DomPropertiesAction<MetaLabelProperties> {

	@Override
	public void loadImpl(Document document, Element element, MetaLabelProperties meta, int runType) {
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
		// SingleLine falls back to true and MaxLines to -1, so an element with neither attribute
		// yields a single-line label with MaxLines -1.
		meta.setSingleLine(DomHelper.readAttr(element, "SingleLine", true));
		meta.setLineBreakMode(DomHelper.readAttr(element, "LineBreakMode", 5));
		meta.setMaxLines(DomHelper.readAttr(element, "MaxLines", -1));
		meta.setExpandCaption(DomHelper.readAttr(element, "ExpandCaption", ""));
	}

	@Override
	public void saveImpl(Document document, Element element, MetaLabelProperties meta, int runType) {
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
		// The fallbacks passed here (true, 5, -1) must stay equal to those in loadImpl.
		DomHelper.writeAttr(element, "SingleLine", meta.isSingleLine(), true);
		DomHelper.writeAttr(element, "LineBreakMode", meta.getLineBreakMode(), 5);
		DomHelper.writeAttr(element, "MaxLines", meta.getMaxLines(), -1);
		DomHelper.writeAttr(element, "ExpandCaption", meta.getExpandCaption(), "");
	}
}
