/*
 * Keeps extension items in a keyed collection. createChildMetaElement makes an item only for the
 * extension item tag, matched without regard to case. getExtendItem is a typed lookup that passes
 * the key straight to the collection's get.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The extensions of the solution, keyed by key.
 */
public class MetaExtendItemCollection extends AbstractBPMCollection<MetaExtendItem> {

	public static final String TAG_NAME = "ExtendItemCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtendItemCollection();
	}

	@Override
	protected MetaExtendItem createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaExtendItem.TAG_NAME) ? new MetaExtendItem() : null;
	}

	public MetaExtendItem getExtendItem(String key) {
		return get(key);
	}
}
