package com.vellelia.yes.meta.persist.dom.form.script;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Script element.
 */
public class MetaScriptAction extends BaseDomAction<MetaScript> {

	@Override
	public void load(Document document, Element element, MetaScript meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setType(DomHelper.readAttr(element, "Type", 0));
		meta.setRunType(DomHelper.readAttr(element, "RunType", -1));
		meta.setContent(DomHelper.readCDATAContent(element));
	}

	@Override
	public void save(Document document, Element element, MetaScript meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Type", meta.getType(), 0);
		DomHelper.writeAttr(element, "RunType", meta.getRunType(), -1);
		DomHelper.writeCDATAContent(document, element, meta.getContent());
	}
}
