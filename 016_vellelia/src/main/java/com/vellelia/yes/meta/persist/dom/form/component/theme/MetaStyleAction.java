package com.vellelia.yes.meta.persist.dom.form.component.theme;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.theme.MetaStyle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Style element.
 */
public class MetaStyleAction extends BaseDomAction<MetaStyle> {

	@Override
	public void load(Document document, Element element, MetaStyle meta, int runType) {
		meta.setID(DomHelper.readAttr(element, "ID", ""));
		meta.setSubID(DomHelper.readAttr(element, "SubID", ""));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaStyle meta, int runType) {
		DomHelper.writeAttr(element, "ID", meta.getID(), "");
		DomHelper.writeAttr(element, "SubID", meta.getSubID(), "");
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
