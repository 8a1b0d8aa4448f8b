/*
 * Reads the DbCluster and MessageEnabled flags and the PreferencePath text of a Setting element
 * into a MetaSetting and writes them back, the flags defaulting to false and the path to the empty
 * string.
 */
package com.vellelia.yes.meta.persist.dom.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.setting.MetaSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Setting element.
 */
public class MetaSettingAction extends BaseDomAction<MetaSetting> {

	@Override
	public void load(Document document, Element element, MetaSetting meta, int runType) {
		meta.setDbCluster(DomHelper.readAttr(element, "DbCluster", false));
		meta.setMessageEnabled(DomHelper.readAttr(element, "MessageEnabled", false));
		meta.setPreferencePath(DomHelper.readAttr(element, "PreferencePath", ""));
	}

	@Override
	public void save(Document document, Element element, MetaSetting meta, int runType) {
		// Each write mirrors a read in load with the same attribute name and default, which lets a
		// setting round-trip.
		DomHelper.writeAttr(element, "DbCluster", meta.isDbCluster(), false);
		DomHelper.writeAttr(element, "MessageEnabled", meta.isMessageEnabled(), false);
		DomHelper.writeAttr(element, "PreferencePath", meta.getPreferencePath(), "");
	}
}
