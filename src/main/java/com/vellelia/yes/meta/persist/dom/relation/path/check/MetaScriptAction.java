/*
 * Copies a path-check Script element to a MetaScript and back. FormKey, ScriptKey and Key are
 * strings and Blacklist is a boolean; load reads them and save writes them in the same order.
 */
package com.vellelia.yes.meta.persist.dom.relation.path.check;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.path.check.MetaScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Script element.
 */
public class MetaScriptAction extends BaseDomAction<MetaScript> {

	@Override
	public void load(Document document, Element element, MetaScript meta, int runType) {
		meta.setFormKey(DomHelper.readAttr(element, "FormKey", ""));
		meta.setScriptKey(DomHelper.readAttr(element, "ScriptKey", ""));
		// The false fallback selects the boolean overload of readAttr, and save passes false again
		// with isBlacklist, so both directions share the fallback.
		meta.setBlacklist(DomHelper.readAttr(element, "Blacklist", false));
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	@Override
	public void save(Document document, Element element, MetaScript meta, int runType) {
		DomHelper.writeAttr(element, "FormKey", meta.getFormKey(), "");
		DomHelper.writeAttr(element, "ScriptKey", meta.getScriptKey(), "");
		DomHelper.writeAttr(element, "Blacklist", meta.isBlacklist(), false);
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
