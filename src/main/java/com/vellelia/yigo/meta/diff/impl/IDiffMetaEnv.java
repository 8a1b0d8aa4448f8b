package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;

import org.w3c.dom.Document;

/**
 * 差异化过程中的Meta环境
 */
public interface IDiffMetaEnv extends IMetaEnv {

	/**
	 * 获取对应的Document对象<br/>
	 * 如果MetaSuperRoot存在使用一个Document对象新建；如果不存在新建
	 */
	Document saveAsDocument(AbstractMetaObject mo) throws Exception;

	/**
	 * 获取对应的Document对象<br/>
	 * 如果MetaSuperRoot存在使用一个Document对象新建；如果不存在新建
	 */
	Document getDocument();

}
