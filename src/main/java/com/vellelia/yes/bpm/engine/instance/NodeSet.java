/*
 * Builds the executable graph of one process instance from its process definition and answers
 * lookups of its nodes. The constructor works in fixed phases. It wraps each definition node in an
 * execution node and indexes it by ID and by key. It then links nodes through sequence flows and
 * records exclusive-fork and join links on user tasks. Next it calls preProcess on every node, and
 * last it indexes the assistance nodes nested under user tasks. Flows are resolved by key only
 * after all nodes exist, so a flow may point to a node that is defined later.
 */
package com.vellelia.yes.bpm.engine.instance;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.flow.ExecSequenceFlow;
import com.vellelia.yes.bpm.engine.node.ExecAnchor;
import com.vellelia.yes.bpm.engine.node.ExecAudit;
import com.vellelia.yes.bpm.engine.node.ExecBegin;
import com.vellelia.yes.bpm.engine.node.ExecBranchEnd;
import com.vellelia.yes.bpm.engine.node.ExecComplexJoin;
import com.vellelia.yes.bpm.engine.node.ExecCountersign;
import com.vellelia.yes.bpm.engine.node.ExecDataMap;
import com.vellelia.yes.bpm.engine.node.ExecDecision;
import com.vellelia.yes.bpm.engine.node.ExecEnd;
import com.vellelia.yes.bpm.engine.node.ExecEvent;
import com.vellelia.yes.bpm.engine.node.ExecExclusiveFork;
import com.vellelia.yes.bpm.engine.node.ExecFork;
import com.vellelia.yes.bpm.engine.node.ExecGateWay;
import com.vellelia.yes.bpm.engine.node.ExecInline;
import com.vellelia.yes.bpm.engine.node.ExecJoin;
import com.vellelia.yes.bpm.engine.node.ExecManualTask;
import com.vellelia.yes.bpm.engine.node.ExecMessageReceive;
import com.vellelia.yes.bpm.engine.node.ExecMessageSend;
import com.vellelia.yes.bpm.engine.node.ExecMultiAudit;
import com.vellelia.yes.bpm.engine.node.ExecMultiUserTask;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.ExecServiceTask;
import com.vellelia.yes.bpm.engine.node.ExecState;
import com.vellelia.yes.bpm.engine.node.ExecStateAction;
import com.vellelia.yes.bpm.engine.node.ExecSub;
import com.vellelia.yes.bpm.engine.node.ExecTimer;
import com.vellelia.yes.bpm.engine.node.ExecUserTask;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.process.transition.MetaSequenceFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * 用于获取实例的所有流程节点。
 */
public class NodeSet implements Iterable<ExecNode> {
	/**
	 * 节点列表
	 */
	private HashMap<Integer, ExecNode> nodeIDMap = new HashMap<Integer, ExecNode>();
	/**
	 * 节点列表
	 */
	private HashMap<String, ExecNode> nodeKeyMap = new HashMap<String, ExecNode>();
	/**
	 * 流程开始节点
	 */
	private ExecBegin beginNode = null;
	/**
	 * 流程结束节点
	 */
	private MetaEnd endNode = null;
	/**
	 * 流程实例对象
	 */
	private VirtualInstance instance = null;
	/**
	 * 协作者与原任务ID映射
	 */
	private TreeMap<Integer, Integer> assistanceMapByID = null;
	/**
	 * 协作者与原任务ID映射(根据节点Key索引)
	 */
	private HashMap<String, String> assistanceMapByKey = null;
	/**
	 * 内部协作任务列表
	 */
	private HashMap<Integer, ExecNode> assistanceNodeMap = null;

	/**
	 * 构造方法
	 */
	public NodeSet(VirtualInstance instance, MetaProcess process, NodeFactoryProxy proxy) throws BPMError {
		// The instance must be set before the loop, because createNode passes it to every node
		// constructor.
		this.instance = instance;
		// 构建流程图
		for (MetaNode defNode : process) {
			// If several end nodes are defined, each overwrites the last, so the one visited last
			// by the process iterator is kept.
			if (defNode instanceof MetaEnd) {
				this.endNode = (MetaEnd) defNode;
			}
			// 创建节点并建立映射表
			ExecNode execNode = this.createNode(defNode, proxy);
			// The proxy node is created from the already-built exec node, so createNode must come
			// first.
			execNode.setInterprterNode(proxy.getProxyNode(execNode, instance));
			// Both maps use put, so a repeated ID or key replaces the earlier entry in that map
			// only, and the two indexes can then disagree.
			this.nodeIDMap.put(defNode.getID(), execNode);
			this.nodeKeyMap.put(defNode.getKey(), execNode);

			// 生成开始节点
			if (execNode instanceof ExecBegin) {
				// As with the end node, a later begin node replaces an earlier one, and
				// startInstance starts from whichever was seen last.
				this.beginNode = (ExecBegin) execNode;
			}
		}
		// 生成连接线
		for (ExecNode execNode : this.nodeIDMap.values()) {
			MetaTransition sequenceFlow;
			// 如果为排它网关分支节点
			ExecExclusiveFork execFork = null;
			// Only an exclusive fork hands itself to its user-task targets; for any other source
			// execFork stays null and that link is skipped.
			if (execNode instanceof ExecExclusiveFork) {
				execFork = (ExecExclusiveFork) execNode;
			}
			for (MetaTransition transition : execNode.getNodeModel().getTransitionCollection()) {
				// Transitions that are not sequence flows are ignored and add nothing to the
				// node's transition list.
				if ((sequenceFlow = transition) instanceof MetaSequenceFlow) {
					// A key that matches no node gives a null target, and the flow is still added.
					ExecNode targetNode = this.nodeKeyMap.get(sequenceFlow.getTargetNodeKey());
					ExecSequenceFlow execSequenceFlow = new ExecSequenceFlow(instance, (MetaSequenceFlow) sequenceFlow, targetNode);
					execNode.getTransitionList().add(execSequenceFlow);
					// 建立分支关联
					if (execFork != null && targetNode instanceof ExecUserTask) {
						((ExecUserTask) targetNode).setExclusiveFork(execFork);
					}
					// 建立汇聚关联
					if (targetNode instanceof ExecJoin && execNode instanceof ExecUserTask) {
						// Inside this branch a complex join is also an ExecJoin; the cast to
						// ExecComplexJoin makes the compiler choose the setJoin overload declared
						// for that type.
						if (targetNode instanceof ExecComplexJoin) {
							((ExecUserTask) execNode).setJoin((ExecComplexJoin) targetNode);
						} else {
							((ExecUserTask) execNode).setJoin((ExecJoin) targetNode);
						}
					}
				}
			}
		}
		// 预处理
		for (ExecNode node : this.nodeIDMap.values()) {
			// preProcess runs only after every flow is attached, so each node sees its complete
			// transition list and its fork and join links.
			node.preProcess();
		}
		// 构建内部协作索引
		this.assistanceMapByID = process.getAssistanceMapByID();
		// getNodeByKey uses this map to find the key of the main user task that owns a given
		// assistance node key.
		this.assistanceMapByKey = process.getAssistanceMapByKey();
		// Assistance nodes are collected recursively, because an assistance task may have its own
		// assistance nodes.
		for (ExecNode node : this.nodeIDMap.values()) {
			this.buildAssistanceNodeMap(node);
		}
	}

	/**
	 * 从协作节点列表中构建索引
	 */
	void buildAssistanceNodeMap(ExecNode node) {
		// 建立内部协作关联
		if (node instanceof ExecUserTask) {
			// Only user tasks carry assistance sets; for every other node type the method returns
			// without any effect.
			for (ExecNode assistanceNode : ((ExecUserTask) node).getAssistanceNodeSet()) {
				// The map is created lazily, so it stays null when the process has no assistance
				// nodes. Lookups check for that.
				if (this.assistanceNodeMap == null) {
					this.assistanceNodeMap = new HashMap<Integer, ExecNode>();
				}
				this.assistanceNodeMap.put(assistanceNode.getID(), assistanceNode);
				// Example: a task T whose assistance node A holds its own assistance node B leaves
				// both A and B in the map under their IDs. A node reached twice is stored once per
				// ID.
				this.buildAssistanceNodeMap(assistanceNode);
			}
		}
	}

	/**
	 * 创建节点
	 */
	ExecNode createNode(MetaNode defNode, NodeFactoryProxy proxy) throws BPMError {
		ExecNode node;
		// Node type codes 23 and 24, and any unlisted code, raise error 1 with the offending type.
		switch (defNode.getNodeType()) {
		case 0:
			node = new ExecBegin(this.instance, defNode);
			break;
		case 1:
			node = new ExecEnd(this.instance, defNode);
			break;
		case 2:
			// 创建用户任务
			node = new ExecUserTask(this.instance, defNode, proxy);
			break;
		case 3:
			node = new ExecAudit(this.instance, defNode, proxy);
			break;
		case 4:
			node = new ExecCountersign(this.instance, defNode, proxy);
			break;
		case 5:
			node = new ExecDecision(this.instance, defNode);
			break;
		case 6:
			node = new ExecSub(this.instance, defNode, proxy);
			break;
		case 7:
			node = new ExecFork(this.instance, defNode);
			break;
		case 8:
			node = new ExecJoin(this.instance, defNode);
			break;
		case 9:
			node = new ExecEvent(this.instance, defNode);
			break;
		case 10:
			node = new ExecState(this.instance, defNode);
			break;
		case 11:
			node = new ExecTimer(this.instance, defNode);
			break;
		case 12:
			node = new ExecInline(this.instance, defNode);
			break;
		case 13:
			node = new ExecDataMap(this.instance, defNode, proxy);
			break;
		case 14:
			node = new ExecComplexJoin(this.instance, defNode);
			break;
		case 15:
			node = new ExecManualTask(this.instance, defNode);
			break;
		case 16:
			node = new ExecExclusiveFork(this.instance, defNode);
			break;
		case 17:
			node = new ExecServiceTask(this.instance, defNode);
			break;
		case 18:
			node = new ExecBranchEnd(this.instance, defNode);
			break;
		case 19:
			node = new ExecStateAction(this.instance, defNode);
			break;
		case 20:
			node = new ExecMultiUserTask(this.instance, defNode, proxy);
			break;
		case 21:
			node = new ExecMultiAudit(this.instance, defNode, proxy);
			break;
		case 22:
			node = new ExecGateWay(this.instance, defNode);
			break;
		case 25:
			node = new ExecMessageSend(this.instance, defNode);
			break;
		case 26:
			node = new ExecMessageReceive(this.instance, defNode);
			break;
		case 28:
			node = new ExecAnchor(this.instance, defNode);
			break;
		default:
			throw BPMError.getBPMError(null, 1, defNode.getNodeType());
		}
		return node;
	}

	/******************************************************************************************************************************************************************************************************************************************************************
	 * 操作区
	 ******************************************************************************************************************************************************************************************************************************************************************
	 */

	/**
	 * 启动实例
	 * @param context
	 * @throws Throwable
	 */
	public void startInstance(BPMContext context) throws Throwable {
		// This throws a NullPointerException if the process has no begin node.
		this.beginNode.begin(context);
	}

	/******************************************************************************************************************************************************************************************************************************************************************
	 * 获取区
	 ******************************************************************************************************************************************************************************************************************************************************************
	 */

	/**
	 * 获取实例结束节点
	 */
	public MetaEnd getEndNode() {
		// Returns the definition node, not an execution node, and is null when the process defines
		// no end node.
		return this.endNode;
	}

	/**
	 * 获取实例开始节点
	 */
	public MetaBegin getBeginNode() {
		// Unlike startInstance, this returns null when no begin node exists. The cast assumes the
		// model held by an ExecBegin is a MetaBegin.
		if (this.beginNode != null) {
			return (MetaBegin) this.beginNode.getNodeModel();
		}
		return null;
	}

	/**
	 * Adds a node built after the set (ManualTransferToNodeCmd, CreateNodeUtil) under its ID.
	 */
	void putNodeIDMap(int id, ExecNode node) {
		// Only the ID index changes. The node then appears in iteration and in getNodeByID, but
		// getNodeByKey finds it only if putNodeKeyMap is also called.
		this.nodeIDMap.put(id, node);
	}

	/**
	 * Updates only the key index. A node added here alone is found by key, but not by ID and not
	 * during iteration.
	 */
	void putNodeKeyMap(String key, ExecNode node) {
		this.nodeKeyMap.put(key, node);
	}

	/**
	 * 获取节点对象
	 */
	public ExecNode getNodeByID(int id) {
		ExecNode node = this.nodeIDMap.get(id);
		// Main nodes are checked first and assistance nodes second. An unknown ID raises error 15.
		if (node == null && this.assistanceNodeMap != null) {
			// An ID absent from the main map is looked up among the assistance nodes gathered by
			// buildAssistanceNodeMap, including nested ones.
			node = this.assistanceNodeMap.get(id);
		}
		if (node == null) {
			// The error carries the requested ID and the instance's definition key.
			throw BPMError.getBPMError(null, 15, id, this.instance.getDefinationKey());
		}
		return node;
	}

	/**
	 * 获取节点对象
	 */
	public ExecNode getNodeByKey(String key) {
		ExecNode node = this.nodeKeyMap.get(key);
		if (node == null) {
			String mainKey;
			// Keys not found among main nodes are resolved through the owning user task's
			// assistance set. This assumes assistanceMapByKey was set from the process and is not
			// null.
			if ((mainKey = this.assistanceMapByKey.get(key)) != null) {
				// The owning main node is cast to ExecUserTask, and that task's own assistance set
				// does the final lookup by the original key.
				ExecUserTask userTask = (ExecUserTask) this.nodeKeyMap.get(mainKey);
				node = userTask.getAssistanceNodeSet().getNodeByKey(key);
			} else {
				// Here the error carries the key instead of an ID, so both lookup methods report a
				// missing node with the same error code.
				throw BPMError.getBPMError(null, 15, key, this.instance.getDefinationKey());
			}
		}
		return node;
	}

	/**
	 * Nodes added later through putNodeIDMap are included in iteration. Nodes added only through
	 * putNodeKeyMap are not.
	 */
	@Override
	public Iterator<ExecNode> iterator() {
		// Iteration covers only main nodes, not assistance nodes, in HashMap order, which is not
		// definition order.
		return this.nodeIDMap.values().iterator();
	}
}
