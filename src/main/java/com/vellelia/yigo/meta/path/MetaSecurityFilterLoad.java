/*
 * Loads a SecurityFilter definition: each load starts from a new MetaSecurityFilter root, and tags
 * are handled through the shared MetaSecurityFilterActionMap. The run type is passed unchanged to
 * the base loader.
 */
package com.vellelia.yigo.meta.path;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;

import org.w3c.dom.Element;

public class MetaSecurityFilterLoad extends AbstractLoad {

	public MetaSecurityFilterLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		return new MetaSecurityFilter();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaSecurityFilterActionMap.getInsance();
	}
}
