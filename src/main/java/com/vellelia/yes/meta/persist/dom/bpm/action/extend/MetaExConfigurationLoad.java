/*
 * Entry point for loading a custom-participator extension configuration. newRootMetaObject ignores
 * the root element and returns a new MetaExConfiguration on each call. Tag handling comes from a
 * new MetaExConfigurationActionMap.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.AbstractLoad;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaActionMap;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.extend.MetaExConfiguration;

import org.w3c.dom.Element;

/**
 * 自定义参与者扩展配置文件的加载类;
 */
public class MetaExConfigurationLoad extends AbstractLoad {

	/**
	 * runType is passed unchanged to AbstractLoad.
	 */
	public MetaExConfigurationLoad(int runType) {
		super(runType);
	}

	@Override
	protected AbstractMetaObject newRootMetaObject(Element root) {
		// 返回自定义参与者的元信息;
		return new MetaExConfiguration();
	}

	@Override
	protected IMetaActionMap getActionMap() {
		// 自定义参与者扩展配置文件的动作映射;
		return new MetaExConfigurationActionMap();
	}

}
