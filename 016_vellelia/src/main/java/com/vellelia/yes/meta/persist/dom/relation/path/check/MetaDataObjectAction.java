/*
 * Maps a MetaDataObject to the attributes of one XML element: a Blacklist flag and the data object
 * key, stored under the plain attribute name Key.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.check.MetaDataObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataObjectAction extends BaseDomAction<MetaDataObject> {

	public MetaDataObjectAction() {
	}

	@Override
	public void load(Document doc, Element ele, MetaDataObject obj, int version) {
		// An element without Blacklist loads as false, and one without Key loads as an empty
		// string.
		obj.setBlacklist(DomHelper.readAttr(ele, "Blacklist", false));
		obj.setDataObjectKey(DomHelper.readAttr(ele, "Key", ""));
	}

	@Override
	public void save(Document doc, Element ele, MetaDataObject obj, int version) {
		DomHelper.writeAttr(ele, "Blacklist", obj.isBlacklist(), false);
		DomHelper.writeAttr(ele, "Key", obj.getDataObjectKey(), "");
	}
}
