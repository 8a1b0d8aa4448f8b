/*
 * Moves a process instance by hand from its current node to a chosen target node, driven by a JSON
 * transfer description that arrives through the constructor or through dealArguments. doCmd finds
 * the instance, either from the workitem when a workitem ID is given or from the stored instance
 * ID. It lets the current node run its manualTransfer handling, then looks up the target node.
 * When that lookup throws, it builds the node on the main virtual instance through createNode and
 * feeds the context into it. Instance data is saved at the end, after the optional workitem lock.
 */
package com.vellelia.yes.bpm.service.cmd;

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
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;

import org.json.JSONObject;

public class ManualTransferToNodeCmd extends BPMServiceCmd {

	public static final String TAG_NAME = "ManualTransferToNode";
	/**
	 * Parsed transfer description; it stays null when the incoming string is not a JSON object,
	 * and doCmd then returns null without touching anything.
	 */
	private ManualTransferInfo info = null;

	public ManualTransferToNodeCmd() {

	}

	/**
	 * Parses the same way as dealArguments, for callers that build the command directly instead of
	 * through newInstance plus arguments.
	 */
	public ManualTransferToNodeCmd(String manualTransferInfo) throws Throwable {
		if (JSONUtil.isJSONObject(manualTransferInfo)) {
			this.info = new ManualTransferInfo();
			this.info.fromJSON(new JSONObject(manualTransferInfo));
		}
	}

	public IServiceCmd<BPMContext> newInstance() {
		return new ManualTransferToNodeCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		// The value is read under the key manualTransferInfo; a missing or non-object value leaves
		// info as it was, which is null on a fresh instance from newInstance.
		String manualTransferInfo = TypeConvertor.toString(args.get("manualTransferInfo"));
		if (JSONUtil.isJSONObject(manualTransferInfo)) {
			this.info = new ManualTransferInfo();
			this.info.fromJSON(new JSONObject(manualTransferInfo));
		}
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		if (this.info == null) {
			return null;
		}
		long instanceID = this.info.getInstanceID();
		long workitemID = this.info.getWorkitemID();
		Workitem workitem = null;
		// A positive workitem ID wins over the instance ID in the info: the loaded workitem
		// supplies the instance, and later its node and inline node IDs replace those in the info.
		if (workitemID > 0) {
			workitem = this.loadWorkitem(context, workitemID);
			instanceID = workitem.getInstanceID();
		}
		BPMContext bpmcontext = BPMContext.getBPMContext(context, instanceID);
		// Stores the workitem on the context as the one to update; this is null when no workitem
		// ID was given.
		bpmcontext.setUpdateWorkitem(workitem);

		BPMInstance instance = BPMInstanceFactory.getBPMInstance(bpmcontext, instanceID);
		if (instance == null) {
			return null;
		}

		MetaProcess metaProcess = BPMUtil.getProcessByInstance(bpmcontext, instance);
		metaProcess.getKey();

		// Example: a source operator of 0 in the info and current user 5 give 5; only a positive
		// result is set on the context.
		long srcOperator = this.info.getSrcOperator() > 0 ? this.info.getSrcOperator() : bpmcontext.getCurUserID();
		if (srcOperator > 0) {
			bpmcontext.setSrcOperator(srcOperator);
		}

		// Processing continues only when the current user ID equals this fixed value; any other
		// user gets BPM error 24 before any node is touched.
		if (bpmcontext.getCurUserID() != 21L) {
			throw BPMError.getBPMError(bpmcontext.getEnv(), 24, new Object[] {});
		}

		int dstNodeID = this.info.getTransferTo();

		int currNodeID = workitem == null ? this.info.getNodeID() : workitem.getNodeID();
		int currInlineNodeID = workitem == null ? this.info.getInlineNodeID() : workitem.getInlineNodeID();

		// The inline node ID selects the embedded instance, and the outer node ID picks the node
		// within it.
		ExecNode currNode = instance.getNodeByID(currInlineNodeID, currNodeID);

		// The current node handles the transfer before the target is looked up, so its own change
		// is made first.
		currNode.manualTransfer(bpmcontext, this.info);

		ExecNode dstNode = null;
		try {
			// The lookup passes -1 as the inline ID; a throw here is treated as the node not
			// existing yet, so it is built on the main instance.
			dstNode = instance.getNodeByID(-1, dstNodeID);
		} catch (Throwable e) {
			VirtualInstance vins = instance.getMainInstance();
			dstNode = createNode(vins, dstNodeID, currNode, bpmcontext);
		}

		if (dstNode != null) {
			dstNode.input(bpmcontext);
		}
		// Locking happens after the target node has received its input, keyed by the target node
		// ID and the instance ID.
		if (this.info.isLock()) {
			WorkitemUtil.lockWorkitem(bpmcontext, dstNodeID, instanceID, metaProcess);
		}
		// A single save persists the changes from the transfer, the input and the lock.
		bpmcontext.getInstanceDataContainer().save();

		JSONObject returnJSON = new JSONObject();
		returnJSON.put("result", true);
		return returnJSON;
	}

	/**
	 * Builds an execution node for nodeID on the given virtual instance and registers it by ID and
	 * by key so later lookups find it. preProcess and the assistance map run after registration,
	 * then node data is checked and created.
	 */
	private ExecNode createNode(VirtualInstance instance, int nodeID, ExecNode currNode, BPMContext context)
			throws Throwable {
		MetaNode metaNode = instance.getMetaNodeByID(nodeID);
		ExecNode node = instance.createNode(metaNode);
		node.setInterprterNode(instance.getProxyNode(node));
		instance.putNodeIDMap(metaNode.getID(), node);
		instance.putNodeKeyMap(metaNode.getKey(), node);
		node.preProcess();
		instance.buildAssistanceNodeMap(node);
		instance.checkAndCreateNodeData(context.getDBManager());

		// 设置内嵌内核对象
		if (node instanceof ExecInline) {
			// An inline node gets its own virtual instance, which receives node data and is
			// registered in the owning BPMInstance under the inline node's ID.
			ExecInline execInline = (ExecInline) node;
			VirtualInstance virtualInstance = execInline.initInlineInstance(new DefaultProxy(), context);
			virtualInstance.checkAndCreateNodeData(context.getDBManager());
			instance.getBPMInstance().putInstanceMap(execInline.getID(), virtualInstance);
		}

		// 设置网关节点
		if (currNode instanceof ExecExclusiveFork && node instanceof ExecUserTask) {
			((ExecUserTask) node).setExclusiveFork((ExecExclusiveFork) currNode);
		}

		// 设置节点依赖的Join中间节点
		if (node instanceof ExecJoin && currNode instanceof ExecUserTask) {
			// ExecComplexJoin is tested first so that its own setJoin overload is chosen; any
			// other join uses the ExecJoin overload.
			if (node instanceof ExecComplexJoin) {
				((ExecUserTask) currNode).setJoin((ExecComplexJoin) node);
			} else {
				((ExecUserTask) currNode).setJoin((ExecJoin) node);
			}
		}
		return node;
	}

	/**
	 * Copies the audit result and user info from the transfer info onto the loaded workitem, plus
	 * result text derived from the audit result; returns null when no workitem exists for the ID.
	 */
	private Workitem loadWorkitem(BPMContext context, long workitemID) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
		if (workitem == null) {
			return null;
		}
		workitem.setAuditResult(this.info.getAuditResult());
		workitem.setUserInfo(this.info.getUserInfo());
		workitem.setResultInfo(Result.parseToString(this.info.getAuditResult()));

		return workitem;
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}
}
