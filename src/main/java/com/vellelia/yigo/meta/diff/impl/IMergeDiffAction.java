package com.vellelia.yigo.meta.diff.impl;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.diff.MetaAdd;
import com.vellelia.yigo.meta.diff.MetaDelete;
import com.vellelia.yigo.meta.diff.MetaMove;
import com.vellelia.yigo.meta.diff.MetaMoveCollection;

/**
 * 
 * 这里需要把parent对应的Diff的东西合并到该MetaBase对象中。因为origMetaObj的newSuperRoot已经被改变，所以需要计算出它对应的target才能进行合并操作
 * )注意对象即使是Old节点的子节点，但是它应该属于New节点(DiffMeta中New节点必须是结构变化后的节点，而Old节点不一定是结构变化前的节点)<br/>
 */
public interface IMergeDiffAction {

	/**
	 * 合并基础的差异化内容
	 * 
	 * @param newDiffMeta
	 *            差异化内容对象
	 * @throws Exception
	 */
	default void mergeBase(AbstractMetaObject newDiffMeta) throws Exception {
	}

	/**
	 * 增量更新的情况
	 * 
	 * @param upM
	 *            增量更新的数据
	 */
	default void mergeUpdate(AbstractMetaObject upM) {
	}

	/**
	 * 增量删除的情况
	 * 
	 * @param deleteM
	 *            增量删除的数据
	 */
	default void mergeDelete(MetaDelete deleteM) {
	}

	/**
	 * 增量添加的情况
	 * 
	 * @param addM
	 *            增量添加的数据
	 */
	default void mergeAdd(MetaAdd addM) {
	}

	/**
	 * 增量添加的情况
	 * 
	 * @param addM
	 *            增量添加的数据
	 */
	default void mergeAdd(KeyPairMetaObject addM, int pos) {
	}

	/**
	 * 增量移动的情况
	 * 
	 * @param m
	 *            增量移动的数据
	 */
	default void mergeMove(MetaMove m) {
	}

	/**
	 * 增量移动的情况
	 * 
	 * @param m
	 *            增量移动的数据
	 */
	default boolean mergeMoveCollection(MetaMoveCollection m) {
		return false;
	}
}
