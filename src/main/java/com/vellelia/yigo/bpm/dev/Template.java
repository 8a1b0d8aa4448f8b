/*
 * Declares the lookups that supply process configuration: per-node operations, participators,
 * timers, working calendar, create and finish trigger strings, the auto-ignore-no-participator
 * flag, workitem ID and permissions. It also declares lookups for the process definition by form
 * key and operation, and for the process map by form meta key. Most methods take a DefaultContext,
 * the process, a node and a Spoon value.
 */
package com.vellelia.yigo.bpm.dev;

import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.Participator;
import com.vellelia.yigo.meta.bpm.process.attribute.timer.MetaTimerItemCollection;
import com.vellelia.yigo.meta.bpm.process.event.MetaEventCollection;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.calendar.MetaWorkingCalendarCollection;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface Template {

	// 获取节点上对应的操作列表， 如果不存在返回空
	public List<MetaBPMOperation> getOperationList(DefaultContext context, MetaProcess process, MetaNode node,
			Spoon spoon) throws Throwable;

	// 获取节点上对应的参与者列表， 如果不存在已签收之回退不可或者跳转不可转移条件返回空
	public List<Participator> getParticipatorList(DefaultContext context, MetaProcess process, MetaNode lastNode,
			MetaNode currNode, Spoon spoon) throws Throwable;

	/**
	 * Unlike the node lookups, this one takes only the context and two keys, with no process, node
	 * or Spoon.
	 */
	public MetaProcessMap getMapInfoByMetaKey(DefaultContext context, String formMetaKey, String key) throws Throwable;

	public MetaTimerItemCollection getTimeritemList(DefaultContext context, MetaProcess process, MetaNode node,
			Spoon spoon) throws Throwable;

	public MetaWorkingCalendarCollection getWorkingCalendar(DefaultContext context, MetaProcess process, MetaNode node,
			Spoon spoon) throws Throwable;

	public String getCreateTrigger(DefaultContext context, MetaProcess process, MetaNode node, Spoon spoon)
			throws Throwable;

	public String getFinishTrigger(DefaultContext context, MetaProcess process, MetaNode node, Spoon spoon)
			throws Throwable;

	public boolean getAutoIgnoreNoParticipator(DefaultContext context, MetaProcess process, MetaNode node, Spoon spoon)
			throws Throwable;

	/**
	 * The return type is boxed, so an implementation may return null.
	 */
	public Long getWorkitemID(DefaultContext context, MetaProcess process, MetaNode node, Spoon spoon)
			throws Throwable;

	public MetaPerm getPerm(DefaultContext context, MetaProcess process, MetaNode node, Spoon spoon) throws Throwable;

	/**
	 * The operation is an int code, and this lookup has no process or node to go on.
	 */
	public MetaProcess getDefination(DefaultContext context, String formKey, int operation, Spoon spoon)
			throws Throwable;
	
	/**
	 * The default implementation returns null, so a Template that does not override it reports no
	 * event collection.
	 */
	public default MetaEventCollection getEventCollection(DefaultContext context, MetaProcess process, Spoon spoon) throws Throwable {
		return null;
	}
}
