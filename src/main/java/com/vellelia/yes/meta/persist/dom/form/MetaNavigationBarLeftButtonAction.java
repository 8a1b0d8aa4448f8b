/*
 * Maps a LeftButton element to a MetaNavigationBarLeftButton: the script parts come from
 * MetaBaseScriptAction, and one extra Icon string is added, defaulting to empty.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaNavigationBarLeftButton;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a LeftButton element.
 */
public class MetaNavigationBarLeftButtonAction extends MetaBaseScriptAction<MetaNavigationBarLeftButton> {

	@Override
	public void load(Document document, Element element, MetaNavigationBarLeftButton meta, int runType) {
		// Script handling in the parent runs first, and Icon is added afterwards on both load and
		// save.
		super.load(document, element, meta, runType);
		meta.setIcon(DomHelper.readAttr(element, "Icon", ""));
	}

	@Override
	public void save(Document document, Element element, MetaNavigationBarLeftButton meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Icon", meta.getIcon(), "");
	}
}
