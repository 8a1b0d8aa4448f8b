/*
 * Keyed collection of data hooks built on AbstractBPMCollection. createChildMetaElement makes a
 * MetaDataHook only for a tag equal, ignoring case, to MetaDataHook.TAG_NAME, and returns null for
 * any other tag.
 */
package com.vellelia.yigo.meta.bpm.process.datahook;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The data hooks of a process, keyed by value key.
 */
public class MetaDataHookCollection extends AbstractBPMCollection<MetaDataHook> {

	public static final String TAG_NAME = "DataHookCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDataHookCollection();
	}

	@Override
	protected MetaDataHook createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaDataHook.TAG_NAME) ? new MetaDataHook() : null;
	}
}
