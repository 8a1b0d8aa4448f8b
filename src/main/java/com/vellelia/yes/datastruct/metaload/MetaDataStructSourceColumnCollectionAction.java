/*
 * Action for the source column collection element. Load and save do nothing. Single source columns
 * are registered under DataStructSourceColumn in MetaDataStructActionMap.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructSourceColumnCollection;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructSourceColumnCollectionAction extends
		BaseDomAction<MetaDataStructSourceColumnCollection> {

	public MetaDataStructSourceColumnCollectionAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructSourceColumnCollection metaObj,
			int version) {

	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructSourceColumnCollection metaObj,
			int version) {

	}

}
