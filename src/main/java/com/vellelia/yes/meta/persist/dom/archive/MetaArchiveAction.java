/*
 * Action for the Archive tag. Both methods are empty, so the element's own attributes are neither
 * read nor written.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchive;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MetaArchiveAction extends BaseDomAction<MetaArchive> {
	@Override
	public void load(Document document, Element objectNode, MetaArchive object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaArchive object, int runtimeType) {
	}
}
