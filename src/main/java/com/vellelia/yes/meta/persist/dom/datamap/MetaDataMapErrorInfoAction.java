/*
 * Copies the Key and Description attributes of an error-info element into a MetaDataMapErrorInfo
 * on load and back onto the element on save. Both directions handle the same two string attributes
 * with the same empty-string default.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of an ErrorInfo element (Key, Description).
 */
public class MetaDataMapErrorInfoAction extends BaseDomAction<MetaDataMapErrorInfo> {

	@Override
	public void load(Document document, Element element, MetaDataMapErrorInfo meta, int runType) {
		// Key and Description are read with "" as the default, so neither value ends up null after
		// load.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataMapErrorInfo meta, int runType) {
		// Save passes the same "" defaults that load uses, which keeps each attribute matched on
		// both sides.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
