/*
 * Reads a BillDataMapInfoCollection element into MetaBillDataMapInfo entries, using the no-key
 * collection base since the entries carry no key.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The targets of a data map node.
 */
public class MetaBillDataMapInfoCollection extends AbstractBPMNoKeyCollection<MetaBillDataMapInfo> {

	public static final String TAG_NAME = "BillDataMapInfoCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBillDataMapInfoCollection();
	}

	@Override
	protected MetaBillDataMapInfo createChildMetaElement(String tagName) {
		// Only a BillDataMapInfo tag, in any case, yields an entry; others give null.
		return tagName.equalsIgnoreCase(MetaBillDataMapInfo.TAG_NAME) ? new MetaBillDataMapInfo() : null;
	}
}
