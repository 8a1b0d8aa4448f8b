/*
 * Moves the single Key attribute of an archive Object element into a MetaArchiveObject on load,
 * and back out on save.
 */
package com.vellelia.yes.meta.persist.dom.archive;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the attributes of a Object element.
 */
public class MetaArchiveObjectAction extends BaseDomAction<MetaArchiveObject> {

	@Override
	public void load(Document document, Element element, MetaArchiveObject meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
	}

	/**
	 * Only Key is written here; child elements are built and written by the loader and saver, not
	 * by this action.
	 */
	@Override
	public void save(Document document, Element element, MetaArchiveObject meta, int runType) {
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
	}
}
