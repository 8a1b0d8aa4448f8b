/*
 * Persists a color picker as the common component attributes plus one InitColor string, read and
 * written after the base action's work.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.form.component.MetaComponentAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.MetaColorPicker;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a MetaColorPicker: the common component attributes, then its initial color.
 */
public class MetaColorPickerAction extends MetaComponentAction<MetaColorPicker> {

	@Override
	public void load(Document document, Element element, MetaColorPicker meta, int runType) {
		// Called first so the inherited attributes load; skipping it would leave them unset.
		super.load(document, element, meta, runType);
		meta.setInitColor(DomHelper.readAttr(element, "InitColor", ""));
	}

	@Override
	public void save(Document document, Element element, MetaColorPicker meta, int runType) {
		// Mirrors load: base attributes first, then InitColor with the same empty default.
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "InitColor", meta.getInitColor(), "");
	}
}
