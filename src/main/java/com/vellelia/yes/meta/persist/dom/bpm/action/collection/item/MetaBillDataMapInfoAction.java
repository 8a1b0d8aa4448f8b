/*
 * Maps a BillDataMapInfo element, naming a form, a data map and a caption plus an AutoStart flag,
 * to and from a MetaBillDataMapInfo.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.collection.item;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a BillDataMapInfo element.
 */
public class MetaBillDataMapInfoAction extends BaseDomAction<MetaBillDataMapInfo> {

	@Override
	public void load(Document document, Element element, MetaBillDataMapInfo meta, int runType) {
		// FormKey and DataMapKey are kept as plain strings with no lookup or check.
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setDataMapKey(DomHelper.readAttr(element, "DataMapKey", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// AutoStart is the one boolean here, read with default false; save reads it back through
		// isAutoStart and passes the same false default.
		meta.setAutoStart(DomHelper.readAttr(element, "AutoStart", false));
	}

	@Override
	public void save(Document document, Element element, MetaBillDataMapInfo meta, int runType) {
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "DataMapKey", meta.getDataMapKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "AutoStart", meta.isAutoStart(), false);
	}
}
