/*
 * Top object for monitoring, holding an optional collection of monitors and an optional collection
 * of loggers. createChildMetaObject fills the matching slot when a tag equals
 * MetaMonitorCollection.TAG_NAME or MetaLoggerCollection.TAG_NAME, ignoring case.
 * getChildMetaObjects hands both slots back, monitors first. clone builds a fresh instance and
 * clones each collection that is present, leaving absent ones null.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The BPM monitor setting of the solution: its monitors and loggers.
 */
public class MetaBPMMonitorSetting extends AbstractMetaObject {

	public static final String TAG_NAME = "BPMMonitorSetting";

	/**
	 * Null until its tag is read or the setter runs; the logger slot below works the same way.
	 */
	private MetaMonitorCollection monitorCollection = null;

	private MetaLoggerCollection loggerCollection = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMMonitorSetting();
	}

	public MetaMonitorCollection getMonitorCollection() {
		return monitorCollection;
	}

	public void setMonitorCollection(MetaMonitorCollection monitorCollection) {
		this.monitorCollection = monitorCollection;
	}

	public MetaLoggerCollection getLoggerCollection() {
		return loggerCollection;
	}

	public void setLoggerCollection(MetaLoggerCollection loggerCollection) {
		this.loggerCollection = loggerCollection;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		list.add(monitorCollection);
		// Both slots are added even when null, so the list always gets two entries.
		list.add(loggerCollection);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Monitors are checked first, and a repeated tag replaces the collection read earlier.
		if (tagName.equalsIgnoreCase(MetaMonitorCollection.TAG_NAME)) {
			monitorCollection = new MetaMonitorCollection();
			return monitorCollection;
		}
		if (tagName.equalsIgnoreCase(MetaLoggerCollection.TAG_NAME)) {
			loggerCollection = new MetaLoggerCollection();
			return loggerCollection;
		}
		// Any other tag returns null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaBPMMonitorSetting newObject = (MetaBPMMonitorSetting) newInstance();
		newObject.monitorCollection = monitorCollection == null ? null : (MetaMonitorCollection) monitorCollection.clone();
		newObject.loggerCollection = loggerCollection == null ? null : (MetaLoggerCollection) loggerCollection.clone();
		return newObject;
	}
}
