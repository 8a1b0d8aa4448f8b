/*
 * Persists a font picker: common component attributes, then an initial font name and size.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaFontPicker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a MetaFontPicker: the common component attributes, then its initial font.
 */
public class MetaFontPickerAction extends MetaComponentAction<MetaFontPicker> {

	@Override
	public void load(Document document, Element element, MetaFontPicker meta, int runType) {
		// Reads the base attributes first; without this call they stay unset.
		super.load(document, element, meta, runType);
		meta.setInitFontName(DomHelper.readAttr(element, "InitFontName", ""));
		// The size is an int read with -1 as its fallback, unlike the name's empty string.
		meta.setInitFontSize(DomHelper.readAttr(element, "InitFontSize", -1));
	}

	@Override
	public void save(Document document, Element element, MetaFontPicker meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "InitFontName", meta.getInitFontName(), "");
		// Saves the size with the -1 default load uses; keep the two equal.
		DomHelper.writeAttr(element, "InitFontSize", meta.getInitFontSize(), -1);
	}
}
