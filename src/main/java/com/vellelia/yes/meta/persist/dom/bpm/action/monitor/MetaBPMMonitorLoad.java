/*
 * Loads a BPM monitor settings file. Each root element yields a new MetaBPMMonitorSetting, and
 * child tags are resolved through a new MetaBPMMonitorSettingActionMap.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.monitor;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.bpm.process.monitor.MetaBPMMonitorSetting;

import org.w3c.dom.Element;

public class MetaBPMMonitorLoad extends AbstractLoad {

	/**
	 * markId is forwarded unchanged to AbstractLoad.
	 */
	public MetaBPMMonitorLoad(int markId) {
		super(markId);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaBPMMonitorSetting();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaBPMMonitorSettingActionMap();
	}

}
