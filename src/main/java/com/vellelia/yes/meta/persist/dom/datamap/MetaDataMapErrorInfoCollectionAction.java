/*
 * Gives the ErrorInfoCollection element a DOM action whose load and save do nothing. The element
 * keeps its entry in the data-map action table but reads and writes no attributes of its own.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.datamap.error.MetaDataMapErrorInfoCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaDataMapErrorInfoCollectionAction extends
		BaseDomAction<MetaDataMapErrorInfoCollection> {

	@Override
	public void load(Document dom, Element element,
			MetaDataMapErrorInfoCollection metaObject, int runType) {
	}

	@Override
	public void save(Document dom, Element element,
			MetaDataMapErrorInfoCollection metaObject, int runType) {

	}

}
