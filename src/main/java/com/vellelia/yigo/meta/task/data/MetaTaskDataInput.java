/*
 * Keyed collection of a task process's input items. Only children tagged Item (case ignored)
 * become MetaTaskDataItem entries.
 */
package com.vellelia.yigo.meta.task.data;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The input items of a task process, keyed by key.
 */
public class MetaTaskDataInput extends AbstractBPMCollection<MetaTaskDataItem> {

	public static final String TAG_NAME = "DataInput";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskDataInput();
	}

	@Override
	protected MetaTaskDataItem createChildMetaElement(String tagName) {
		// Any other tag gives null, so no item is made for that child.
		return tagName.equalsIgnoreCase(MetaTaskDataItem.TAG_NAME) ? new MetaTaskDataItem() : null;
	}
}
