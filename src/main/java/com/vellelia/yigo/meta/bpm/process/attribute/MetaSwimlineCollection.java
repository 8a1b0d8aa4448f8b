/*
 * Reads a SwimlineCollection element into MetaSwimline entries through the keyed collection base.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The swimlines of a process, keyed by key.
 */
public class MetaSwimlineCollection extends AbstractBPMCollection<MetaSwimline> {

	public static final String TAG_NAME = "SwimlineCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSwimlineCollection();
	}

	@Override
	protected MetaSwimline createChildMetaElement(String tagName) {
		// Only a Swimline tag, in any case, yields an entry; others give null.
		return tagName.equalsIgnoreCase(MetaSwimline.TAG_NAME) ? new MetaSwimline() : null;
	}
}
