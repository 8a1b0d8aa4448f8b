/*
 * Creates a skeleton meta object for a named type within an environment.
 */
package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;

public interface IMetaElementFactory {

	/**
	 * 构造某种meta对象的基本框架
	 */
	AbstractMetaObject create(String type, IMetaEnv env);
}
