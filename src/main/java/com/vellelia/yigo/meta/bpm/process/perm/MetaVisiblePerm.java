/*
 * Collection of visible-field permission items for one node. While a definition is read,
 * createChildMetaElement turns a child tag equal to the item tag, ignoring case, into a new empty
 * item, and turns any other tag into null.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * Fields visible in the node, keyed by field key.
 */
public class MetaVisiblePerm extends AbstractBPMCollection<MetaVisiblePermItem> {

	public static final String TAG_NAME = "VisiblePerm";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVisiblePerm();
	}

	@Override
	protected MetaVisiblePermItem createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaVisiblePermItem.TAG_NAME) ? new MetaVisiblePermItem() : null;
	}
}
