/*
 * Extends the base script handling with Caption, Range, Verb and Description for a Script element,
 * running the base load or save before its own attributes.
 */
package com.vellelia.yes.meta.persist.dom.form.script;

import com.vellelia.yes.meta.persist.dom.common.MetaBaseScriptAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.common.MetaScript;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Script element.
 */
public class MetaScriptAction extends MetaBaseScriptAction<MetaScript> {

	@Override
	public void load(Document document, Element element, MetaScript meta, int runType) {
		super.load(document, element, meta, runType);
		meta.setCaption(DomHelper.readAttr(element, "Caption", ""));
		// Range and Verb stay null when the attribute is absent, which keeps an unset value apart
		// from 0; with Range="2" the meta gets Integer 2.
		meta.setRange(element.hasAttribute("Range") ? Integer.valueOf(DomHelper.readAttr(element, "Range", 0)) : null);
		meta.setVerb(element.hasAttribute("Verb") ? Integer.valueOf(DomHelper.readAttr(element, "Verb", 0)) : null);
		meta.setDescription(DomHelper.readAttr(element, "Description", ""));
	}

	@Override
	public void save(Document document, Element element, MetaScript meta, int runType) {
		super.save(document, element, meta, runType);
		DomHelper.writeAttr(element, "Caption", meta.getCaption(), "");
		// The (Integer) cast selects the Integer overload of writeAttr, giving a null default that
		// matches an unset Range or Verb.
		DomHelper.writeAttr(element, "Range", meta.getRange(), (Integer) null);
		DomHelper.writeAttr(element, "Verb", meta.getVerb(), (Integer) null);
		DomHelper.writeAttr(element, "Description", meta.getDescription(), "");
	}
}
