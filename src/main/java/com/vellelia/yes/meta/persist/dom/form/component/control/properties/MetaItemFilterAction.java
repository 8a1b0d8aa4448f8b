/*
 * Maps one item filter between its XML element and a MetaItemFilter, moving two string attributes
 * each way with the same empty-string fallback on both sides.
 */
package com.vellelia.yes.meta.persist.dom.form.component.control.properties;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ItemFilter element.
 */
public class MetaItemFilterAction extends BaseDomAction<MetaItemFilter> {

	@Override
	public void load(Document document, Element element, MetaItemFilter meta, int runType) {
		// A missing ItemKey is read as "", not null.
		meta.setItemKey(DomHelper.readAttr(element, "ItemKey", ""));
		meta.setTypeDefKey(DomHelper.readAttr(element, "TypeDefKey", ""));
	}

	/**
	 * Writes under the same two attribute names that load reads; renaming one side alone breaks
	 * the round trip.
	 */
	@Override
	public void save(Document document, Element element, MetaItemFilter meta, int runType) {
		DomHelper.writeAttr(element, "ItemKey", meta.getItemKey(), "");
		DomHelper.writeAttr(element, "TypeDefKey", meta.getTypeDefKey(), "");
	}
}
