/*
 * Looks up the DOM parsing action map registered for a given loader class.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yes.meta.persist.dom.MetaActionMap;

public interface IDiffMetaActionMapFactory {

	/**
	 * 获取某种Meta的Action，用于解析文件的动作
	 */
	MetaActionMap getMetaActionInstance(Class<?> baseCls);

}
