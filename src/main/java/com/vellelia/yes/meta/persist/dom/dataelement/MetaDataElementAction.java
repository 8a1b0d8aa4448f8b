package com.vellelia.yes.meta.persist.dom.dataelement;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yes.meta.persist.dom.form.MetaConstants;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataelement.MetaDataElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a data element's attributes: Key, Caption and the key of its domain.
 */
public class MetaDataElementAction extends BaseDomAction<MetaDataElement> {

	@Override
	public void load(Document document, Element element, MetaDataElement meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setDomainKey(DomHelper.readAttr(element, MetaConstants.DATAELEMENT_DOMAINKEY, ""));
	}

	@Override
	public void save(Document document, Element element, MetaDataElement meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, MetaConstants.DATAELEMENT_DOMAINKEY, meta.getDomainKey(), "");
	}
}
