/*
 * Reads and writes the Key, Driver and ExternalConfig attributes of an attachment provider element
 * on a MetaAttachmentProvider. Each attribute has an empty-string fallback that load and save
 * share.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaAttachmentProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttachmentProviderAction extends BaseDomAction<MetaAttachmentProvider> {

	@Override
	public void load(Document doc, Element node, MetaAttachmentProvider obj, int runStyle) {
		obj.setKey(DomHelper.readAttr(node, "Key", ""));
		obj.setDriver(DomHelper.readAttr(node, "Driver", ""));
		obj.setExternalConfig(DomHelper.readAttr(node, "ExternalConfig", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaAttachmentProvider obj, int runStyle) {
		// These empty-string fallbacks mirror those in load, so change them in both places
		// together.
		DomHelper.writeAttr(node, "Key", obj.getKey(), "");
		DomHelper.writeAttr(node, "Driver", obj.getDriver(), "");
		DomHelper.writeAttr(node, "ExternalConfig", obj.getExternalConfig(), "");
	}

}
