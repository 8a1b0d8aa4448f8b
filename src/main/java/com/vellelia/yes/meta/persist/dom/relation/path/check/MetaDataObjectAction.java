/*
 * Loads and saves a data-object entry for relation checking: a Blacklist flag, false by default,
 * and a key held in the Key attribute that becomes the object's data object key.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.check.MetaDataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataObjectAction extends BaseDomAction<MetaDataObject> {
	public MetaDataObjectAction() {
		super();
	}
	@Override
	public void load(Document doc, Element ele,
			MetaDataObject meta, int versionFlag) {
		meta.setBlacklist(DomHelper.readAttr(ele, "Blacklist", false));
		// The XML attribute is Key, not DataObjectKey.
		meta.setDataObjectKey(DomHelper.readAttr(ele, "Key", ""));
    }
	
	@Override
	public void save(Document doc, Element ele,
			MetaDataObject meta, int versionFlag) {
		DomHelper.writeAttr(ele, "Blacklist", meta.isBlacklist(), false);
		DomHelper.writeAttr(ele, "Key", meta.getDataObjectKey(), "");
    }
}
