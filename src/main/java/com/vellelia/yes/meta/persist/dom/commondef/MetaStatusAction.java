package com.vellelia.yes.meta.persist.dom.commondef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.commondef.MetaStatus;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Status element.
 */
public class MetaStatusAction extends BaseDomAction<MetaStatus> {

	@Override
	public void load(Document document, Element element, MetaStatus meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		meta.setValue(DomHelper.readAttr(element, "Value", -1));
		meta.setStandalone(DomHelper.readAttr(element, "Standalone", false));
	}

	@Override
	public void save(Document document, Element element, MetaStatus meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		DomHelper.writeAttr(element, "Value", meta.getValue(), -1);
		DomHelper.writeAttr(element, "Standalone", meta.isStandalone(), false);
	}
}
