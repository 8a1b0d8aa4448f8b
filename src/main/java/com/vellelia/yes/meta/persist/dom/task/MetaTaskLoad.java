/*
 * Loads a task deployment document into a MetaTask root using the shared MetaTaskActionMap. After
 * the base load finishes, it runs doPostProcess on the root with 0 and null.
 */
package com.vellelia.yes.meta.persist.dom.task;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.task.deploy.MetaTask;

import org.w3c.dom.Element;

public class MetaTaskLoad extends AbstractLoad {

	public MetaTaskLoad(int runType) {
		super(runType);
	}

	@Override
	public void load(IMetaResolver metaResolver, String path) throws Exception {
		super.load(metaResolver, path);
		// Post-processing runs only after super.load, so it sees the loaded tree, and is skipped
		// when no root object is present.
		if (this.rootMetaObject != null) {
			this.rootMetaObject.doPostProcess(0, null);
		}
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		return new MetaTask();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaTaskActionMap.getInstance();
	}
}
