package com.vellelia.yes.meta.persist.dom.charging;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.charging.MetaChargingObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a ChargingObject element.
 */
public class MetaChargingObjectAction extends BaseDomAction<MetaChargingObject> {

	/**
	 * TableKey is stored exactly as written. It is not checked here against any table, and missing
	 * attributes load as empty strings.
	 */
	@Override
	public void load(Document document, Element element, MetaChargingObject meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setTableKey(DomHelper.readAttr(element, "TableKey", ""));
	}

	/**
	 * The attribute names and "" defaults mirror load one for one.
	 */
	@Override
	public void save(Document document, Element element, MetaChargingObject meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "TableKey", meta.getTableKey(), "");
	}
}
