/*
 * Copies the Visible and Enable attributes between an XML element and a MetaComponentSetting as
 * raw strings, in both directions.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaComponentSetting;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaComponentSettingAction extends BaseDomAction<MetaComponentSetting> {
	
	@Override
	public void load(Document doc, Element node, MetaComponentSetting meta, int type) {

		// The null default lets an absent attribute stay null rather than become an empty string;
		// save passes the same null default.
		meta.setVisible(DomHelper.readAttr(node, "Visible", null));
		meta.setEnable(DomHelper.readAttr(node, "Enable", null));
	}

	@Override
	public void save(Document doc, Element node, MetaComponentSetting meta, int type) {

		DomHelper.writeAttr(node, "Visible", meta.getVisible(), null);
		DomHelper.writeAttr(node, "Enable", meta.getEnable(), null);
	}

}
