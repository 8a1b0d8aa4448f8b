/*
 * Keyed collection of loggers built on AbstractBPMCollection. createChildMetaElement returns a new
 * MetaLogger only for a tag matching MetaLogger.TAG_NAME without regard to case, and null for
 * anything else.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.bpm.AbstractBPMCollection;

/**
 * The loggers of the solution, keyed by key.
 */
public class MetaLoggerCollection extends AbstractBPMCollection<MetaLogger> {

	public static final String TAG_NAME = "LoggerCollection";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLoggerCollection();
	}

	@Override
	protected MetaLogger createChildMetaElement(String tagName) {
		return tagName.equalsIgnoreCase(MetaLogger.TAG_NAME) ? new MetaLogger() : null;
	}
}
