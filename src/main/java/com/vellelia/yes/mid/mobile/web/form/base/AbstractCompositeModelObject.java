package com.vellelia.yes.mid.mobile.web.form.base;

/**
 * 组合模型节点基类
 */
public abstract class AbstractCompositeModelObject extends AbstractModelObject {

	/**
	 * 获取组合的节点的类型
	 * 
	 * @return 组合节点类型
	 */
	public abstract int getCompositeType();
}
