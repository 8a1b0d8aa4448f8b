/*
 * Transfers the Key and Driver attributes of an IO provider element to and from a MetaIOProvider.
 * Each has an empty-string fallback that load and save share.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaIOProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaIOProviderAction extends BaseDomAction<MetaIOProvider> {

	public MetaIOProviderAction() {
	}

	@Override
	public void load(Document doc, Element node, MetaIOProvider obj, int runStyle) {
		obj.setKey(DomHelper.readAttr(node, "Key", ""));
		obj.setDriver(DomHelper.readAttr(node, "Driver", ""));
	}

	@Override
	public void save(Document document, Element node, MetaIOProvider obj, int runStyle) {
		// Uses the same attribute names and fallbacks as load.
		DomHelper.writeAttr(node, "Key", obj.getKey(), "");
		DomHelper.writeAttr(node, "Driver", obj.getDriver(), "");
	}

}
