/*
 * Meta factory that keeps the default factory's behaviour but, before the solution loads, takes
 * the plugins path from the core settings singleton.
 */
package com.vellelia.yes.mid.meta;

import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.IMetaResolverFactory;

public class MidMetaFactory extends DefaultMetaFactory {

	/**
	 * 构造函数
	 * 
	 * @param metaFactory
	 */
	public MidMetaFactory(IMetaResolverFactory metaFactory) {
		super(metaFactory);
	}

	/**
	 * 预加载解决方案，用于初始化插件路径
	 * 
	 * @throws Throwable
	 */
	@Override
	protected void preLoadSolution() throws Throwable {
		// Overrides the base pre-load step only to set the inherited plugins path.
		pluginsPath = CoreSetting.getInstance().getPluginsSourcePath();
	}
}
