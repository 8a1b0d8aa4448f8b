/*
 * Action for the form rights collection. Its load and save do nothing, so no attribute of the
 * collection element passes through it.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.rights.MetaFormRightsCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaFormRightsCollectionAction extends BaseDomAction<MetaFormRightsCollection> {

	@Override
	public void load(Document doc, Element ele, MetaFormRightsCollection obj, int options) {

	}

	@Override
	public void save(Document doc, Element ele, MetaFormRightsCollection obj, int options) {

	}
	
}
