/*
 * Maps a MetaAttr to and from the Key, DefaultValue and Fixed attributes of an XML element, with
 * load reading the three and save writing them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaAttr;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaAttrAction extends BaseDomAction<MetaAttr> {
	@Override
	public void load(Document doc, Element ele, MetaAttr obj, int runType) {
		// Each read falls back to an empty string or false, the same values the MetaAttr fields
		// start with.
		obj.setKey(DomHelper.readAttr(ele, "Key", ""));
		obj.setDefaultValue(DomHelper.readAttr(ele, "DefaultValue", ""));
		obj.setFixed(DomHelper.readAttr(ele, "Fixed", false));
	}

	@Override
	public void save(Document doc, Element ele, MetaAttr obj, int runType) {
		DomHelper.writeAttr(ele, "Key", obj.getKey(), "");
		DomHelper.writeAttr(ele, "DefaultValue", obj.getDefaultValue(), "");
		DomHelper.writeAttr(ele, "Fixed", obj.getFixed(), false);
	}
}
