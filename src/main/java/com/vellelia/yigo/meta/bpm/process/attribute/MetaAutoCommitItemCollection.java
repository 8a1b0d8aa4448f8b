/*
 * Describes a keyless BPM collection of auto-commit items and creates one item for each child tag
 * equal to "AutoCommitItem".
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

public class MetaAutoCommitItemCollection extends AbstractBPMNoKeyCollection<MetaAutoCommitItem> {

	public static final String TAG_NAME = "AutoCommitItemCollection";

	@Override
	protected MetaAutoCommitItem createChildMetaElement(String tagName) {
		MetaAutoCommitItem child = null;
		// The match ignores case; any other tag yields null and no item.
		if (tagName.equalsIgnoreCase(MetaAutoCommitItem.TAG_NAME)) {
			child = new MetaAutoCommitItem();
		}
		return child;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaAutoCommitItemCollection();
	}
}
