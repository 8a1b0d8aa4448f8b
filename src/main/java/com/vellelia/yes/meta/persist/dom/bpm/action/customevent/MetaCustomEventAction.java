/*
 * Transfers a custom event's single Impl attribute between an XML element and a MetaCustomEvent. A
 * missing attribute is read as an empty string, and save writes the value with that same default.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.customevent;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.customevent.MetaCustomEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaCustomEventAction extends BaseDomAction<MetaCustomEvent> {

	public MetaCustomEventAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaCustomEvent _object, int _runType) {
        // Only Impl is read from the element; no other attribute on a custom event element reaches
        // the object through this action.
        _object.setImpl(DomHelper.readAttr(_element, "Impl", ""));
	}

	@Override
	public void save(Document _document, Element _element, MetaCustomEvent _object, int _runType) {
        DomHelper.writeAttr(_element, "Impl", _object.getImpl(), "");
	}

}
