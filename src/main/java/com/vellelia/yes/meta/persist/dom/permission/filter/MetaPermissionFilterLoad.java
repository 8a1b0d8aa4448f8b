/*
 * Loads a permission filter through the base loader with a new MetaPermissionFilter root and the
 * shared filter action map, then post-processes the root.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.permission.filter.MetaPermissionFilter;

import org.w3c.dom.Element;

/**
 * MetaPermissionFilter服务加载映射 
 */
public class MetaPermissionFilterLoad extends AbstractLoad {

	public MetaPermissionFilterLoad(int runType) {
		super(runType);
	}

	@Override
	public void load(IMetaResolver resolver, String key) throws Exception {
		super.load(resolver, key);

		// Post-processing runs only after the base load has finished, and only when a root object
		// exists.
		if (this.rootMetaObject != null)
			this.rootMetaObject.doPostProcess(0, null);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element element) {
		// The element is ignored.
		return new MetaPermissionFilter();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaPermissionFilterActionMap.getInstance();
	}
}
