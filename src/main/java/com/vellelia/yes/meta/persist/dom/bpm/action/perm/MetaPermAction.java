/*
 * Carries the FormKey attribute between a Perm XML element and its MetaPerm object, reading it
 * into the object on load and writing it back to the element on save.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.perm;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaPermAction extends BaseDomAction<MetaPerm> {

	@Override
	public void load(Document doc, Element parent, MetaPerm obj, int options) {
		// A missing FormKey attribute gives the empty default, and save passes the same default,
		// so the pair stays symmetric.
		obj.setFormKey(DomHelper.readAttr(parent, "FormKey", ""));
	}

	@Override
	public void save(Document doc, Element parent, MetaPerm obj, int options) {
		DomHelper.writeAttr(parent, "FormKey", obj.getFormKey(), "");
	}

}
