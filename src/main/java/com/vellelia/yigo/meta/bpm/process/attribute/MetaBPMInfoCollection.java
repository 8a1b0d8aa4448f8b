/*
 * Reads a BPMInfoCollection element into MetaBPMInfo entries through the child factory of the
 * keyed collection base.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The BPM information entries of a process, keyed by key.
 */
public class MetaBPMInfoCollection extends AbstractBPMCollection<MetaBPMInfo> {

	public static final String TAG_NAME = "BPMInfoCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMInfoCollection();
	}

	@Override
	protected MetaBPMInfo createChildMetaElement(String tagName) {
		// Only a BPMInfo tag, in any case, gives an entry; every other tag gives null.
		return tagName.equalsIgnoreCase(MetaBPMInfo.TAG_NAME) ? new MetaBPMInfo() : null;
	}
}
