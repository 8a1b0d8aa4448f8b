/*
 * Loads a taskflow resource into a new MetaTaskFlow root, using the shared taskflow action map,
 * then runs post-processing on the root that results.
 */
package com.vellelia.yes.meta.persist.dom.taskflow;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.taskflow.MetaTaskFlow;

import org.w3c.dom.Element;

public class MetaTaskFlowLoad extends AbstractLoad {

	public MetaTaskFlowLoad(int version) {
		super(version);
	}

	@Override
	public void load(IMetaResolver resolver, String resource) throws Exception {
		super.load(resolver, resource);

		// Post-processing runs only after the base load has finished, and is skipped when that
		// load left no root object.
		if (this.rootMetaObject != null)
			this.rootMetaObject.doPostProcess(0, null);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// The root element is not inspected, so every load starts from an empty MetaTaskFlow.
		return new MetaTaskFlow();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaTaskFlowActionMap.getInstance();
	}
}
