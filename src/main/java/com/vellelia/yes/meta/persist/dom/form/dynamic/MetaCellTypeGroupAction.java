/*
 * Copies a CellTypeGroup element's FormKey and Key attributes onto a MetaCellTypeGroup on load and
 * writes them back on save, each with "" as the default.
 */
package com.vellelia.yes.meta.persist.dom.form.dynamic;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a CellTypeGroup element.
 */
public class MetaCellTypeGroupAction extends BaseDomAction<MetaCellTypeGroup> {

	@Override
	public void load(Document document, Element element, MetaCellTypeGroup meta, int runType) {
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaCellTypeGroup meta, int runType) {
		// The attributes are written in the order load reads them, FormKey before Key; both are
		// plain strings with no parsing.
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
