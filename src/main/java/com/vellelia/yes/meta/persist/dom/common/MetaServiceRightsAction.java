package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaServiceRights;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ServiceRights element.
 */
public class MetaServiceRightsAction extends BaseDomAction<MetaServiceRights> {

	/**
	 * RefOperation is stored as written, not resolved to an operation here. Missing attributes
	 * load as empty strings.
	 */
	@Override
	public void load(Document document, Element element, MetaServiceRights meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setRefOperation(DomHelper.readAttr(element, "RefOperation", ""));
	}

	/**
	 * Mirrors load: Key and RefOperation with "" as default.
	 */
	@Override
	public void save(Document document, Element element, MetaServiceRights meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "RefOperation", meta.getRefOperation(), "");
	}
}
