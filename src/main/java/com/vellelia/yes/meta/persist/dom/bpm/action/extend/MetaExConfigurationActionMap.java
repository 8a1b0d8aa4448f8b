/*
 * Tells the DOM persistence layer which action handles each tag of a custom-participator extension
 * configuration file. getActionLookupTable returns rows that each pair a tag name with an action
 * instance. MetaExConfigurationLoad returns a new instance of this map from its getActionMap.
 */
package com.vellelia.yes.meta.persist.dom.bpm.action.extend;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.MetaSourceParaCollectionAction;
import com.vellelia.yes.meta.persist.dom.bpm.action.collection.item.MetaSourceParaAction;

/**
 * 自定义参与者扩展配置文件的动作映射
 */
public class MetaExConfigurationActionMap extends MetaActionMap {

	/**
	 * 通过子标签名相应的Meta类型及专用的Action
	 */
	@Override
	protected Object[][] getActionLookupTable() {
		// A fresh table with new action instances is built on every call. The two source-parameter
		// actions come from the shared collection package rather than this one.
		return new Object[][] { //
				{ "ExConfiguration", new MetaExConfigurationAction() }, // 元模型;
				{ "ExtendItemCollection", new MetaExtendItemCollectionAction() }, // 扩展项目集合;
				{ "ExtendItemMapCollection", new MetaExtendItemMapCollectionAction() }, // 扩展项目映射集合;
				{ "ExtendItem", new MetaExtendItemAction() }, // 扩展项目;
				{ "ExtendItemMap", new MetaExtendItemMapAction() }, // 扩展项目映射;
				{ "SourceParaCollection", new MetaSourceParaCollectionAction() }, // 来源参数集合;
				{ "SourcePara", new MetaSourceParaAction() }, // 来源参数;
		};
	}

	@Override
	protected Object[][] getHostActionLookupTable() {
		// No host-level lookup table is supplied for this file type.
		return null;
	}
}
