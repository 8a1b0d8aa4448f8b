/*
 * Ties MetaArchiveRoleCollection to the BaseDomAction load and save pair for DOM persistence. Both
 * overrides have empty bodies, so neither one touches the element or the collection.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchiveRoleCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveRoleCollectionAction extends BaseDomAction<MetaArchiveRoleCollection> {

	@Override
	public void load(Document doc, Element node, MetaArchiveRoleCollection metaObj, int runType) {

	}

	@Override
	public void save(Document doc, Element node, MetaArchiveRoleCollection metaObj, int runType) {

	}
}
