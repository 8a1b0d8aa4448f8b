/*
 * Supplies the four factories a diff run needs: the action registry, context factory, meta element
 * factory and meta action map factory.
 */
package com.vellelia.yigo.meta.diff.impl;

public interface IDiffFactoryBuilder {

	/**
	 * 生成差异Action的工厂
	 */
	IDiffActionMap buildDiffActionFactory();

	/**
	 * 生成差异上下文的构造器
	 */
	IDiffContextFactory buildContextFactory();

	/**
	 * 生成Meta基础元件的构造器
	 */
	IMetaElementFactory buildMetaElementFactory();

	/**
	 * 生成差异化过程中Meta对象加载信息的环境
	 */
	IDiffMetaActionMapFactory buildMetaActionMap();

}
