/*
 * Holds the monitor entries. createChildMetaElement returns a new MetaMonitor when the child tag
 * equals MetaMonitor.TAG_NAME, ignoring case, and returns null for any other tag.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The monitors of the solution, keyed by key.
 */
public class MetaMonitorCollection extends AbstractBPMCollection<MetaMonitor> {

	public static final String TAG_NAME = "MonitorCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaMonitorCollection();
	}

	@Override
	protected MetaMonitor createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaMonitor.TAG_NAME) ? new MetaMonitor() : null;
	}
}
