/*
 * Copies the single Value attribute of a state item element into the item on load and writes it
 * back on save, with an empty string as the default in both directions.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStateItem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StateItem element.
 */
public class MetaStateItemAction extends BaseDomAction<MetaStateItem> {

	@Override
	public void load(Document document, Element element, MetaStateItem meta, int runType) {
		meta.setValue(DomHelper.readAttr(element, "Value", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStateItem meta, int runType) {
		// The attribute name is a literal repeated from load, so the two must be kept in step.
		DomHelper.writeAttr(element, "Value", meta.getValue(), "");
	}
}
