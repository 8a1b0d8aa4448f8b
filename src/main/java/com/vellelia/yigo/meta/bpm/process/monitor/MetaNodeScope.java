/*
 * Holds MetaNodeDef entries with no keys. createChildMetaElement turns a tag equal to
 * MetaNodeDef.TAG_NAME, in any case, into a new MetaNodeDef and returns null for every other tag.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMNoKeyCollection;

/**
 * The nodes a monitor watches.
 */
public class MetaNodeScope extends AbstractBPMNoKeyCollection<MetaNodeDef> {

	public static final String TAG_NAME = "NodeScope";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeScope();
	}

	@Override
	protected MetaNodeDef createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaNodeDef.TAG_NAME) ? new MetaNodeDef() : null;
	}
}
