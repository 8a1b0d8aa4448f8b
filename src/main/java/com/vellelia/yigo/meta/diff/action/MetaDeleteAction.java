/*
 * Maps a MetaDelete to and from the Key, DeleteTag and ParentTag attributes of a Delete element,
 * with "" as the fallback for each. A Delete made by MetaDelete.create with no parent has an empty
 * ParentTag and reads back the same way.
 */
package com.vellelia.yigo.meta.diff.action;

import com.vellelia.yes.meta.persist.dom.BaseDomAction;
import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.diff.MetaDelete;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes a removed element (element Delete).
 */
public class MetaDeleteAction extends BaseDomAction<MetaDelete> {

	@Override
	public void load(Document document, Element element, MetaDelete meta, int runType) {
		meta.setKey(DomHelper.readAttr(element, "Key", ""));
		meta.setDeleteTag(DomHelper.readAttr(element, "DeleteTag", ""));
		meta.setParentTag(DomHelper.readAttr(element, "ParentTag", ""));
	}

	@Override
	public void save(Document document, Element element, MetaDelete meta, int runType) {
		// These names must stay identical to those read in load.
		DomHelper.writeAttr(element, "Key", meta.getKey(), "");
		DomHelper.writeAttr(element, "DeleteTag", meta.getDeleteTag(), "");
		DomHelper.writeAttr(element, "ParentTag", meta.getParentTag(), "");
	}
}
