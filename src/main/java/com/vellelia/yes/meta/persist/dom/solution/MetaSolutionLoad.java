/*
 * Loads a solution definition. The base loader gets a fresh MetaSolution as root, whatever the
 * root element holds, and a newly built MetaSolutionMap rather than the shared instance.
 */
package com.vellelia.yes.meta.persist.dom.solution;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.solution.MetaSolution;

import org.w3c.dom.Element;

public class MetaSolutionLoad extends AbstractLoad {

	public MetaSolutionLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaSolution();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return new MetaSolutionMap();
	}
}
