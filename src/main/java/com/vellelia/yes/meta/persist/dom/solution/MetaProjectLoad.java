/*
 * Loads a project definition. The base loader is given a fresh MetaProject as the root, whatever
 * the root element holds, and the shared MetaProjectActionMap instance for its actions.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.solution.MetaProject;

import org.w3c.dom.Element;

public class MetaProjectLoad extends AbstractLoad {

	public MetaProjectLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaProject();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaProjectActionMap.getInstance();
	}
}
