/*
 * Loads an offline definition by giving the shared load process a new MetaOfflineDef root and the
 * offline-definition action map.
 */
package com.vellelia.yes.meta.persist.dom.offlinedef;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.offlinedef.MetaOfflineDef;

import org.w3c.dom.Element;

/**
 * 离线配置数据导入
 */
public class MetaOfflineDefLoad extends AbstractLoad {

	public MetaOfflineDefLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element docRoot) {
		// The root element is not inspected, so every document gets a fresh MetaOfflineDef.
		return new MetaOfflineDef();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		return MetaOfflineDefActionMap.getInstance();
	}

	@Override
	public void load(IMetaResolver resolver, String key) throws Exception {
		super.load(resolver, key);
	}
}
