package com.vellelia.yes.meta.persist.dom.form.component.view.layout;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutFlowIndex;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LayoutFlowIndex element.
 */
public class MetaLayoutFlowIndexAction extends BaseDomAction<MetaLayoutFlowIndex> {

	@Override
	public void load(Document document, Element element, MetaLayoutFlowIndex meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaLayoutFlowIndex meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
