/*
 * Copies a RightsProxy element's Key and Driver attributes onto a MetaRightsProxy and back; both
 * are strings with an empty default on each side.
 */
package com.vellelia.yes.meta.persist.dom.form;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.form.MetaRightsProxy;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a RightsProxy element.
 */
public class MetaRightsProxyAction extends BaseDomAction<MetaRightsProxy> {

	@Override
	public void load(Document document, Element element, MetaRightsProxy meta, int runType) {
		// Load and save use the same attribute names and "" defaults, so change them together.
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDriver(DomHelper.readAttr(element, "Driver", ""));
	}

	@Override
	public void save(Document document, Element element, MetaRightsProxy meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Driver", meta.getDriver(), "");
	}
}
