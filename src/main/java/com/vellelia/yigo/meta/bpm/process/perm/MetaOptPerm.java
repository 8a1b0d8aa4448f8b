/*
 * Collection of operation permission items for one node. While a definition is read,
 * createChildMetaElement turns a child tag equal to the item tag, ignoring case, into a new empty
 * item, and turns any other tag into null.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * Operations allowed in the node, keyed by operation key.
 */
public class MetaOptPerm extends AbstractBPMCollection<MetaOptPermItem> {

	public static final String TAG_NAME = "OptPerm";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaOptPerm();
	}

	@Override
	protected MetaOptPermItem createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaOptPermItem.TAG_NAME) ? new MetaOptPermItem() : null;
	}
}
