/*
 * Registers a DOM action for data hook collections whose load and save both leave the element and
 * the object untouched.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.bpm.process.datahook.MetaDataHookCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataHookCollectionAction extends BaseDomAction<MetaDataHookCollection> {
	public MetaDataHookCollectionAction() {
		super();
	}

	/**
	 * No attributes are read, so the collection object keeps whatever state it had when it was
	 * passed in.
	 */
	@Override
	public void load(Document _document, Element _element, MetaDataHookCollection _object, int _runType) {
	}

	@Override
	public void save(Document _document, Element _element, MetaDataHookCollection _object, int _runType) {
	}

}
