/*
 * Declares an ItemNode extension for nodes that save their own document, deal with an
 * administrator reassigning a work item's handler, and decide whether the engine updates Checker
 * fields.
 */
package com.vellelia.yes.bpm.engine.node.item;

import com.vellelia.yigo.bpm.common.BPMContext;

/**
 * 实现本接口的功能：
 * 如果需要自己做Document的Save，则需要实现updateWorkitem方法
 *
 */
public interface ItemFunction extends ItemNode
{
	/**
	 * 实现本接口的功能，直接修改document，然后在自己的方法中执行doc的保存
	 */
	public void updateWorkitem(BPMContext context) throws Throwable;

	/**
	 * 流程管理员对办理人改派的操作，返回true，表示引擎不需要再修改该节点的业务数据
	 */
	public boolean reTreatDelegateWorkitem(BPMContext context, Long itemID, Long oldOID, Long oldVID) throws Throwable;
	
	/**
	 * 节点功能，如果返回true，引擎会自动修改document的Checker,CheckerTime字段，
	 * 否则由自己实现功能的人处理相关的修改
	 */
	public default boolean needModifyCheckerField()
	{
		// Implementations that don't override this get true, so the engine keeps handling Checker
		// and CheckerTime.
		return true;
	}
}
