/*
 * Action for the ObjectCollection tag. Load and save are empty, so this element's own attributes
 * are neither read nor written.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.meta.archive.MetaArchiveObjectCollection;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** 档案对象集合*/
public class MetaArchiveObjectCollectionAction extends BaseDomAction<MetaArchiveObjectCollection> {
	@Override
	public void load(Document document, Element objectNode, MetaArchiveObjectCollection object, int runtimeType) {
	}

	@Override
	public void save(Document document, Element objectNode, MetaArchiveObjectCollection object, int runtimeType) {
	}
}
