/*
 * Copies a data hook's Key and Impl attributes between an XML element and a MetaDataHook. Load
 * sets each field from its attribute and falls back to an empty string when the attribute is
 * missing.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHook;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataHookAction extends BaseDomAction<MetaDataHook> {

	public MetaDataHookAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaDataHook _object, int _runType) {
        _object.setKey(DomHelper.readAttr(_element, "Key", ""));
        _object.setImpl(DomHelper.readAttr(_element, "Impl", ""));
	}

	@Override
	public void save(Document _document, Element _element, MetaDataHook _object, int _runType) {
        // Save passes the same empty-string default that load uses, so a hook read and then saved
        // keeps the same values.
        DomHelper.writeAttr(_element, "Key", _object.getKey(), "");
        DomHelper.writeAttr(_element, "Impl", _object.getImpl(), "");
	}

}
