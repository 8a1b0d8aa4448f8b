package com.vellelia.yigo.mid.base;

import com.vellelia.yigo.meta.dataobject.MetaDataObject;

/**
 * Supplies a data object built at run time for a given context.
 */
public interface IDataObjectProvider {

	/**
	 * 提供一个临时MetaDataObject元数据
	 * 
	 * @param context 执行上下文
	 * @return 临时MetaDataObject
	 * @throws Throwable
	 */

	MetaDataObject create(DefaultContext context) throws Throwable;
}
