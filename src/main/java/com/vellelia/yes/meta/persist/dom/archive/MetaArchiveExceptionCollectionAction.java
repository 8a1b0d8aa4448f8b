/*
 * Ties MetaArchiveExceptionCollection to the BaseDomAction load and save pair for DOM persistence.
 * Both overrides have empty bodies, so neither one reads from or writes to the node or the object.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchiveExceptionCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveExceptionCollectionAction extends BaseDomAction<MetaArchiveExceptionCollection> {

	@Override
	public void load(Document doc, Element node, MetaArchiveExceptionCollection metaObj, int runType) {

	}

	@Override
	public void save(Document doc, Element node, MetaArchiveExceptionCollection metaObj, int runType) {

	}
}
