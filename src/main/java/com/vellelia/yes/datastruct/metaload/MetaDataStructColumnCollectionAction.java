/*
 * Action for the column collection element. Both load and save leave the object and the element
 * untouched. Single columns are registered separately under DataStructColumn in
 * MetaDataStructActionMap.
 */
package com.vellelia.yes.datastruct.metaload;

import com.vellelia.yes.datastruct.meta.MetaDataStructColumnCollection;
import com.vellelia.yes.meta.persist.dom.BaseDomAction;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataStructColumnCollectionAction extends BaseDomAction<MetaDataStructColumnCollection> {

	public MetaDataStructColumnCollectionAction() {
	}

	@Override
	public void load(Document xmlDoc, Element metaElm, MetaDataStructColumnCollection metaObj, int version) {

	}

	@Override
	public void save(Document xmlDoc, Element metaElm, MetaDataStructColumnCollection metaObj, int version) {

	}

}
