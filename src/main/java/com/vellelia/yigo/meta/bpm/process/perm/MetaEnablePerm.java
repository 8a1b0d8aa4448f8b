/*
 * A keyed collection of enable-permission items that builds a child only for its own item tag.
 */
package com.vellelia.yigo.meta.bpm.process.perm;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * Fields enabled in the node, keyed by field key.
 */
public class MetaEnablePerm extends AbstractBPMCollection<MetaEnablePermItem> {

	public static final String TAG_NAME = "EnablePerm";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEnablePerm();
	}

	@Override
	protected MetaEnablePermItem createChildMetaElement(String tagName) {
		// The match ignores case, and any other tag yields null instead of an item.
		return tagName.equalsIgnoreCase(MetaEnablePermItem.TAG_NAME) ? new MetaEnablePermItem() : null;
	}
}
