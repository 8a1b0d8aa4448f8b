/*
 * Copies a DTSProvider element's Key, Driver and ExternalConfig attributes into a MetaDTSProvider
 * and writes them back, all three as text with the empty string as default.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaDTSProvider;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a DTSProvider element.
 */
public class MetaDTSProviderAction extends BaseDomAction<MetaDTSProvider> {

	@Override
	public void load(Document document, Element element, MetaDTSProvider meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDriver(DomHelper.readAttr(element, "Driver", ""));
		meta.setExternalConfig(DomHelper.readAttr(element, "ExternalConfig", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDTSProvider meta, int runType) {
		// Uses the same names and empty-string defaults as load, so the two directions stay in
		// step; document and runType play no part.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "Driver", meta.getDriver(), "");
		DomHelper.writeAttr(element, "ExternalConfig", meta.getExternalConfig(), "");
	}
}
