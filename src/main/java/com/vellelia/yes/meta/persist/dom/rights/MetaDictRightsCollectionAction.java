/*
 * Action for the data dictionary rights collection. Both load and save are empty, so none of the
 * collection element's own attributes are read or written here.
 */
package com.vellelia.yes.meta.persist.dom.rights;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.rights.MetaDictRightsCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 数据字典权限集合Action
 *
 */
public class MetaDictRightsCollectionAction extends BaseDomAction<MetaDictRightsCollection> {

	@Override
	public void load(Document doc, Element ele, MetaDictRightsCollection obj, int options) {

	}

	@Override
	public void save(Document doc, Element ele, MetaDictRightsCollection obj, int options) {

	}

}
