/*
 * Loads BPM.xml into a new MetaBPM through AbstractLoad, resolving tags with the shared
 * MetaBPMActionMap instance. No extend map is given, so checkExtend is always false and extension
 * reading is never used.
 */
package com.vellelia.yes.meta.persist.dom.bpm;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;

import org.w3c.dom.Element;

/**
 * Reads BPM.xml (deploy infos, process maps, permissions) into a MetaBPM.
 */
public class MetaBPMLoad extends AbstractLoad {

	public MetaBPMLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaBPM();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaBPMActionMap.getInstance();
	}
}
