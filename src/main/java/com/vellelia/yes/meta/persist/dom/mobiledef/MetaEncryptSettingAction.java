/*
 * Carries the Encrypt element's single Impl attribute to and from MetaEncryptSetting. Both
 * directions use an empty string as the default, so load and save match.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.mobiledef.encrypt.MetaEncryptSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaEncryptSettingAction extends BaseDomAction<MetaEncryptSetting>{

	@Override
	public void load(Document document, Element element, MetaEncryptSetting meta, int runtimeVersion) {
		meta.setImpl(DomHelper.readAttr(element, "Impl", ""));
	}

	@Override
	public void save(Document document, Element element, MetaEncryptSetting meta, int runtimeVersion) {
		DomHelper.writeAttr(element, "Impl", meta.getImpl(), "");
	}

}
