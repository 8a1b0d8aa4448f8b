/*
 * Loads a data-map document into a MetaMap root. The base loader receives the run type, gets a new
 * MetaMap regardless of the root element passed in, and resolves tags through the shared
 * MetaMapActionMap.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.datamap.MetaMap;

import org.w3c.dom.Element;

public class MetaMapLoad extends AbstractLoad {
	public MetaMapLoad(int runType) {
		super( runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaMap();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaMapActionMap.getInstance();
	}
}
