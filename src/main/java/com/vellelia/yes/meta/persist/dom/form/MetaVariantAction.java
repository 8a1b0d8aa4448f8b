/*
 * Maps a Variant element to a MetaVariant through one attribute, Depended, read and written as a
 * string with an empty default.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaVariant;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Variant element.
 */
public class MetaVariantAction extends BaseDomAction<MetaVariant> {

	@Override
	public void load(Document document, Element element, MetaVariant meta, int runType) {
		// Save passes the same "" default, so the two sides stay paired.
		meta.setDepended(DomHelper.readAttr(element, "Depended", ""));
	}

	@Override
	public void save(Document document, Element element, MetaVariant meta, int runType) {
		DomHelper.writeAttr(element, "Depended", meta.getDepended(), "");
	}
}
