/*
 * Serves as the action registered for the ExtClassCollection tag in the mobile definition map. Its
 * load and save leave the element and the collection as they are.
 */
package com.vellelia.yes.meta.persist.dom.mobiledef;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.mobiledef.MetaExtClassCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaExtClassCollectionAction extends BaseDomAction<MetaExtClassCollection> {

	@Override
	public void load(Document doc, Element domElement, MetaExtClassCollection metaObject, int serviceType) {

	}

	@Override
	public void save(Document doc, Element domElement, MetaExtClassCollection metaObject, int serviceType) {

	}

}
