/*
 * Maps the Key string and Negative flag of a related-data-map element onto a MetaRelateDataMap and
 * back, using matching defaults in both directions.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RelateDataMap element.
 */
public class MetaRelateDataMapAction extends BaseDomAction<MetaRelateDataMap> {

	@Override
	public void load(Document document, Element element, MetaRelateDataMap meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		// Negative is read through the boolean overload with false as the default, the same
		// default save passes.
		meta.setNegative(DomHelper.readAttr(element, "Negative", false));
	}

	@Override
	public void save(Document document, Element element, MetaRelateDataMap meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		// The flag is written through the boolean overload of writeAttr, mirroring the read in
		// load.
		DomHelper.writeAttr(element, "Negative", meta.isNegative(), false);
	}
}
