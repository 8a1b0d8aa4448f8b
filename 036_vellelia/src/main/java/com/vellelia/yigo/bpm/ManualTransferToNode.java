/*
 * Moves a running process instance, or the instance owning a given workitem, from its current node
 * to a chosen target node. One of two constructors fills a ManualTransferInfo. The workitem form
 * sets a workitem ID, and the instance form sets an instance and node ID; both also set the
 * target, audit result, user info and lock flag. transfer then loads the workitem if one was
 * given, resolves the instance, checks the operator, hands the info to the current node's
 * manualTransfer and finds the target node. If the target is not yet in the instance, createNode
 * builds it in the main instance and links it to the current node for exclusive forks and joins.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.engine.common.Result;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.engine.node.ExecComplexJoin;
import com.vellelia.yes.bpm.engine.node.ExecExclusiveFork;
import com.vellelia.yes.bpm.engine.node.ExecInline;
import com.vellelia.yes.bpm.engine.node.ExecJoin;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.defaultproxy.DefaultProxy;
import com.vellelia.yes.bpm.meta.transform.ManualTransferInfo;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

/**
 * 手工转移到指定的节点上
 */
public class ManualTransferToNode {
	/**
	 * Holds every input transfer reads, and is passed whole to the current node's manualTransfer.
	 */
	private ManualTransferInfo info = null;
	
	/**
	 * 给指定的Workitem手工转移
	 * @param workitemID
	 * @param transferTo 转移到指定的node
	 */
	public ManualTransferToNode(long workitemID, int transferTo, int auditResult, String userInfo, boolean lock) {
		// Workitem form: no instance or node ID is set here, because transfer takes them from the
		// loaded workitem.
		this.info = new ManualTransferInfo();
		this.info.setWorkitemID(workitemID);
		this.info.setTransferTo(transferTo);
		this.info.setAuditResult(auditResult);
		this.info.setUserInfo(userInfo);
		this.info.setLock(lock);
	}
	
	/**
	 * 给运行中的流程实例当前节点进行转移
	 * @param instanceID
	 * @param nodeID
	 * @param transferTo
	 */
	public ManualTransferToNode(long instanceID, int nodeID, int transferTo, int auditResult, String userInfo, boolean lock) {
		// Instance form: no workitem ID is set, so transfer uses this instance ID and node ID as
		// given.
		this.info = new ManualTransferInfo();
		this.info.setInstanceID(instanceID);
		this.info.setNodeID(nodeID);
		this.info.setTransferTo(transferTo);
		this.info.setAuditResult(auditResult);
		this.info.setUserInfo(userInfo);
		this.info.setLock(lock);
	}
	
	/**
	 * 将当前流程实例或工作项转移到指定的节点上
	 * @param context
	 * @throws Throwable
	 */
	public void transfer(BPMContext context) throws Throwable {
		if (this.info == null) {
			return;
		}
		long instanceID = this.info.getInstanceID();
		long workitemID = this.info.getWorkitemID();
		Workitem workitem = null;
		// A positive workitem ID takes precedence, and the instance ID then comes from the loaded
		// workitem rather than from info.
		if (workitemID > 0) {
			
			// 加载Workitem
			workitem = this.loadWorkitem(context, workitemID);
			if (workitem == null) {
				// Error 6 is raised when the workitem ID is positive but no workitem loads.
				throw BPMError.getBPMError(context.getEnv(), 6, new Object[0]);
			}
			instanceID = workitem.getInstanceID();
		}
		
		// 获取流程实例
		BPMContext bpmContext = BPMContext.getBPMContext(context, instanceID);
		// The loaded workitem already carries the audit result and user info; on the instance form
		// it is null.
		bpmContext.setUpdateWorkitem(workitem);
		BPMInstance bpmInstance = BPMInstanceFactory.getBPMInstance(bpmContext, instanceID);
		// If no instance matches the ID, the method returns without changing anything.
		if (bpmInstance == null) {
			return;
		}
		// 获取MetaProcess
		MetaProcess metaProcess = BPMUtil.getProcessByInstance(bpmContext, bpmInstance);
		metaProcess.getKey();
		
		// 手工转移
		long operator = this.info.getSrcOperator();
		// An operator preset in info wins, otherwise the current user is used; only a positive
		// operator is recorded on the context.
		if (operator > 0) {
			operator = this.info.getSrcOperator();
		} else {
			operator = bpmContext.getCurUserID();
		}
		if (operator > 0) {
			bpmContext.setSrcOperator(operator);
		}
		// Any operator other than 21, including zero or a negative value, aborts with error 24
		// before any node is touched.
		if (operator != 21L) {
			throw BPMError.getBPMError(bpmContext.getEnv(), 24, new Object[0]);
		}
		int transferTo = this.info.getTransferTo();
		// The source node comes from the workitem when one was loaded, otherwise from info;
		// inlineNodeID picks a node inside an inline sub-instance.
		int nodeID = (workitem == null) ? this.info.getNodeID() : workitem.getNodeID();
		int inlineNodeID = (workitem == null) ? this.info.getInlineNodeID() : workitem.getInlineNodeID();
		ExecNode curNode = bpmInstance.getNodeByID(inlineNodeID, nodeID);
		// The current node runs its own transfer step first, so the target lookup below sees the
		// instance after that step.
		curNode.manualTransfer(bpmContext, this.info);
		
		// 在转移节点后，尝试获取目标结点对象
		ExecNode targetNode;
		try {
			// Inline ID -1 looks at the top level; a throw here is taken to mean the target node
			// has not been created yet.
			targetNode  = bpmInstance.getNodeByID(-1, transferTo);
		} catch (Throwable e) {
			// 目标节点尚未创建时，在主实例中创建该节点
			targetNode = this.createNode(bpmInstance.getMainInstance(), transferTo, curNode, bpmContext);
		}
		
		// 启动转移点（如果要转移的目标结点存在的话）
		if (targetNode != null) {
			// input starts the target node under the same context, so the operator set above still
			// applies.
			targetNode.input(bpmContext);
		}
		
		// 处理任务锁定
		if (this.info.isLock()) {
			// Locking is keyed by the target node ID, not the source node.
			WorkitemUtil.lockWorkitem(bpmContext, transferTo, instanceID, metaProcess);
		}
		
		// 持久化表达式变量值
		bpmContext.getInstanceDataContainer().save();
	}
	
	/**
	 * 在流程实例中创建指定的节点
	 * @param instance
	 * @param nodeID
	 * @param node 此节点的后继节点即目标节点
	 * @param bpmContext
	 * @return
	 * @throws Throwable
	 */
	private ExecNode createNode(VirtualInstance instance, int nodeID, ExecNode node, BPMContext bpmContext) throws Throwable {
		// Builds the node from metadata, attaches its interpreter proxy and registers it under
		// both ID and key, so later lookups by either find it.
		MetaNode metaNode = instance.getMetaNodeByID(nodeID);
		ExecNode execNode = instance.createNode(metaNode);
		execNode.setInterprterNode(instance.getProxyNode(execNode));
		// 添加到MAP中
		instance.putNodeIDMap(metaNode.getID(), execNode);
		instance.putNodeKeyMap(metaNode.getKey(), execNode);
		
		// 预处理
		execNode.preProcess();

		// 构建节点的辅助表达式节点(立即计算类型)
		instance.buildAssistanceNodeMap(execNode);

		// 检查并创建节点的运行时数据
		instance.checkAndCreateNodeData(bpmContext.getDBManager());
		// An inline node also gets its own sub-instance, whose runtime data is created and which
		// is registered on the BPM instance under the inline node's ID.
		if (execNode instanceof ExecInline) {
			ExecInline execInline = (ExecInline) execNode;
			VirtualInstance inlineInstance = execInline.initInlineInstance(new DefaultProxy(), bpmContext);
			// 检查节点的运行时数据
			inlineInstance.checkAndCreateNodeData(bpmContext.getDBManager());

			BPMInstance bpmInstance = instance.getBPMInstance();
			bpmInstance.putInstanceMap(execInline.getID(), inlineInstance);
		}
		// 针对当前结点为排他分支结点、目标结点为用户任务结点的处理
		if (node instanceof ExecExclusiveFork && execNode instanceof ExecUserTask) {
			((ExecUserTask) execNode).setExclusiveFork((ExecExclusiveFork) node);
		}
		// 针对目标结点为会签结点、当前结点为用户任务结点的处理
		if (execNode instanceof ExecJoin && node instanceof ExecUserTask) {
			// ExecComplexJoin is tested first so that the more specific setJoin overload is chosen
			// for it.
			if (execNode instanceof ExecComplexJoin) {
				((ExecUserTask) node).setJoin((ExecComplexJoin) execNode);
			} else {
				((ExecUserTask) node).setJoin((ExecJoin) execNode);
			}
		}
		// The new node goes back to transfer, which calls its input.
		return execNode;
	}
	
	/**
	 * 加载Workitem信息
	 * @param context
	 * @param workitemID
	 * @return
	 * @throws Throwable
	 */
	private Workitem loadWorkitem(BPMContext context, long workitemID) throws Throwable {
		// 加载Workitem信息
		Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
		if (workitem == null) {
			return null;
		}
		// The audit result and user info are applied before the workitem reaches the context, and
		// the audit code is also stored in string form via Result.parseToString.
		workitem.setAuditResult(this.info.getAuditResult());
		
		// 设置用户信息
		workitem.setUserInfo(this.info.getUserInfo());
		
		// 设置结果信息
		String auditResult = Result.parseToString(this.info.getAuditResult());
		workitem.setResultInfo(auditResult);
		return workitem;
	}
}
