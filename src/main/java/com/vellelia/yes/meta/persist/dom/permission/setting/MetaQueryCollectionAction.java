/*
 * Provides the action for the permission setting's query collection, with empty load and save so
 * the collection element carries no attributes here.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.setting.MetaQueryCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaQueryCollectionAction extends BaseDomAction<MetaQueryCollection> {
	public MetaQueryCollectionAction() {
		super();
	}

	/**
	 * Nothing is read from the element, so the collection object is left unchanged.
	 */
	@Override
	public void load(Document _document, Element _element, MetaQueryCollection _object, int _runType) {
	}

	@Override
	public void save(Document _document, Element _element, MetaQueryCollection _object, int _runType) {
	}

}
