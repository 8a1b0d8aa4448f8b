/*
 * Loads a task process document into a MetaTaskProcess root with the shared
 * MetaTaskProcessActionMap. Once the base load returns, it calls doPostProcess on the root with 0
 * and null.
 */
package com.vellelia.yes.meta.persist.dom.task;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.task.MetaTaskProcess;

import org.w3c.dom.Element;

public class MetaTaskProcessLoad extends AbstractLoad {

	public MetaTaskProcessLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaTaskProcess();
	}

	@Override
	public void load(IMetaResolver metaResolver, String path) throws Exception {
		super.load(metaResolver, path);
		// The null check skips post-processing when the base load left no root object.
		if (this.rootMetaObject != null) {
			this.rootMetaObject.doPostProcess(0, null);
		}
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaTaskProcessActionMap.getInstance();
	}

}
