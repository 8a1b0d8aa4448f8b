/*
 * Moves the Key and GroupFields attributes between an XML element and a MetaMigrationExtension,
 * each read and written as a string with an empty-string default.
 */
package com.vellelia.yes.meta.persist.dom.common;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaMigrationExtension;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaMigrationExtensionAction extends BaseDomAction<MetaMigrationExtension> {

	@Override
	public void load(Document doc, Element node, MetaMigrationExtension meta, int type) {
		meta.setKey(DomHelper.readAttr(node, "Key", ""));
		// GroupFields is kept as one raw string; any splitting into separate fields happens
		// outside this class.
		meta.setGroupFields(DomHelper.readAttr(node, "GroupFields", ""));
	}

	@Override
	public void save(Document doc, Element node, MetaMigrationExtension meta, int type) {
		DomHelper.writeAttr(node, "Key", meta.getKey(), "");
		DomHelper.writeAttr(node, "GroupFields", meta.getGroupFields(), "");
	}
}
