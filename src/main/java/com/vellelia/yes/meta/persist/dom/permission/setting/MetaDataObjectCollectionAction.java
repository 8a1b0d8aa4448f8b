/*
 * Provides the action for a permission setting's data object collection. Its load and save are
 * empty, so the collection element itself carries no attributes through this class.
 */
package com.vellelia.yes.meta.persist.dom.permission.setting;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.permission.setting.MetaDataObjectCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataObjectCollectionAction extends BaseDomAction<MetaDataObjectCollection> {
	public MetaDataObjectCollectionAction() {
		super();
	}

	@Override
	public void load(Document _document, Element _element, MetaDataObjectCollection _object, int _runType) {
	}

	/**
	 * Nothing is written here, so the saved collection element gets no attributes from this
	 * action.
	 */
	@Override
	public void save(Document _document, Element _element, MetaDataObjectCollection _object, int _runType) {
	}

}
