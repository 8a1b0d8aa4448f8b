/*
 * Moves a status trigger between its element and a MetaStatusTrigger. StatusKey and RunType are
 * attributes, and the trigger body is the element's CDATA content. RunType is an int with default
 * -1.
 */
package com.vellelia.yes.meta.persist.dom.dataobject;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.dataobject.MetaStatusTrigger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a StatusTrigger element.
 */
public class MetaStatusTriggerAction extends BaseDomAction<MetaStatusTrigger> {

	@Override
	public void load(Document document, Element element, MetaStatusTrigger meta, int runType) {
		meta.setStatusKey(DomHelper.readAttr(element, "StatusKey", ""));
		meta.setContent(DomHelper.readCDATAContent(element));
		// The stored RunType comes from the element's RunType attribute with a -1 default, not
		// from the runType argument passed to load.
		meta.setRunType(DomHelper.readAttr(element, "RunType", -1));
	}

	@Override
	public void save(Document document, Element element, MetaStatusTrigger meta, int runType) {
		DomHelper.writeAttr(element, "StatusKey", meta.getStatusKey(), "");
		DomHelper.writeCDATAContent(document, element, meta.getContent());
		// Writes RunType with the same -1 default used on load, independent of the method's
		// runType argument.
		DomHelper.writeAttr(element, "RunType", meta.getRunType(), -1);
	}
}
