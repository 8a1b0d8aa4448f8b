/*
 * Gives the RelateDataMapColletion element a DOM action whose load and save are empty, so the
 * collection element itself carries no attributes through this action.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.datamap.relatedatamap.MetaRelateDataMapCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaRelateDataMapCollectionAction extends BaseDomAction<MetaRelateDataMapCollection>{

	@Override
	public void load(Document dom, Element element, MetaRelateDataMapCollection metaObject , int runType) {
	}

	@Override
	public void save(Document dom, Element element,MetaRelateDataMapCollection metaObject, int runType) {

	}

}
