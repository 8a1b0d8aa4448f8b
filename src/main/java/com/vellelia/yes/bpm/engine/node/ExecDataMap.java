/*
 * Drives a user-task node that waits for data to be mapped into other bill instances before moving
 * on. signSubInstanceData creates a new instance record that points back at this instance.
 * updateInstance records a focus row for a linked instance while this node holds a token, and sync
 * marks such a row as synced. Both can lead into checkOutput, which moves the token forward only
 * when the condition or mapping check passes and every linked row for this node is synced.
 * dataMidMap runs each configured mapping through MidMap and fails when none of them maps
 * anything.
 */
package com.vellelia.yes.bpm.engine.node;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.data.InstanceData;
import com.vellelia.yes.bpm.engine.data.row.RFocusInstance;
import com.vellelia.yes.bpm.engine.data.row.RFocusedInstance;
import com.vellelia.yes.bpm.engine.data.row.RNode;
import com.vellelia.yes.bpm.engine.data.virtual.table.VTToken;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.instance.VirtualInstance;
import com.vellelia.yes.bpm.interpreter.NodeFactoryProxy;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.gop.bpm.IExecutionContext;
import com.vellelia.yes.gop.bpm.handler.IDataMapHandler;
import com.vellelia.yes.mid.datamap.calculate.MapValueProxy;
import com.vellelia.yes.mid.datamap.calculate.MidMap;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBillDataMapInfo;
import com.vellelia.yigo.meta.bpm.process.node.MetaDataMap;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.struct.document.Document;

import java.util.Iterator;

public class ExecDataMap extends ExecUserTask implements IDataMapHandler {

	/**
	 * The node passed to the constructor, cast once so the data-map settings can be read without a
	 * cast at each use.
	 */
	MetaDataMap dataMapNode;

	public ExecDataMap(VirtualInstance instance, MetaNode node, NodeFactoryProxy proxy) throws BPMError {
		super(instance, node, proxy);
		dataMapNode = (MetaDataMap) node;
	}

	/**
	 * Creates an empty instance record for the given document and bill key. It then adds a
	 * focused-instance row that links the new instance back to this instance and copies this
	 * node's sync trigger type onto that link.
	 */
	public InstanceData signSubInstanceData(BPMContext context, Document document, String billKey) throws Throwable {
		InstanceData instanceData = BPMInstanceFactory.createEmptyInstanceData(context, document, billKey);
		RFocusedInstance fcInst = new RFocusedInstance(instanceData.getInstanceID());
		fcInst.setFocusedInstanceID(this.getInstanceID());
		fcInst.setSyncTriggerType(this.dataMapNode.getSyncTriggerType());

		instanceData.getFocusedInstance().addRow(fcInst);
		return instanceData;
	}

	protected void updateInstance(BPMContext context, Long focusInstanceID) throws Throwable {
		context.setActiveNode(this);

		VTToken vTToken = this.instance.getInstanceData().getToken();
		int count = vTToken.getNodeTockenCount(this.getID());
		// Acts only while this node holds at least one token; with a count of zero no focus row is
		// recorded and nothing else happens.
		if (count > 0) {
			RFocusInstance rr = new RFocusInstance(this.getInstanceID());
			rr.setFocusInstanceID(focusInstanceID);
			rr.setNodeID(this.getID());

			// Sync trigger type 0 stores the row with state 2, the same state sync writes, so the
			// row counts as synced at once and checkOutput runs right away. Any other type stores
			// state 1, and the row waits for sync.
			if (dataMapNode.getSyncTriggerType() == 0) {
				rr.setInstanceSyncState(2);
			} else {
				rr.setInstanceSyncState(1);
			}

			this.instance.getInstanceData().getFocusInstance().addRow(rr);

			if (this.dataMapNode.getSyncTriggerType() == 0) {
				this.checkOutput(context);
			}
		}
	}

	public void sync(BPMContext context, Long focusInstanceID) throws Throwable {
		context.setActiveNode(this);
		// 标记已同步
		RFocusInstance rf = this.instance.getInstanceData().getFocusInstance().getDataByFocusInstanceID(focusInstanceID);
		// State 2 is what checkNodeSync in checkOutput waits for, so this row no longer holds the
		// node back.
		rf.setInstanceSyncState(2);

		this.checkOutput(context);
	}

	/**
	 * Returns without changing anything at each failing gate, checked in this order: no token on
	 * this node, the condition or mapping check is false, a linked row is not synced, or there is
	 * neither a workitem nor the mid-map flag.
	 */
	private void checkOutput(BPMContext context) throws Throwable {
		// 判断该节点是否存在Token，如果不存在Token，则不继续向下执行
		VTToken vTToken = this.instance.getInstanceData().getToken();

		if (vTToken.getNodeTockenCount(this.getID()) == 0) {
			return;
		}

		// 判断解析补充条件是否执行，如果条件不满足，则不继续向下执行
		Boolean expretion = false;
		// A non-empty condition is evaluated by the mid parser and its text is parsed as a
		// boolean. Only a result whose string is "true", in any letter case, lets the node go on.
		if (dataMapNode.getDataMapCondition() != null && dataMapNode.getDataMapCondition().length() != 0) {
			Object rst = context.getMidParser().eval(0, dataMapNode.getDataMapCondition(), null, null);
			expretion = Boolean.parseBoolean(rst.toString());
		} else {
			// 没有做补充执行条件时，这里需要判断每个映射项的映射值是否都不为空，都不为空才继续向下走
			Iterator<MetaBillDataMapInfo> it = this.dataMapNode.getBillDataMapInfoCollection().iterator();
			// Every mapping item's isMapValueEmpty must be true for the flag to stay true; an empty
			// collection leaves it false.
			while (it.hasNext()) {
				MetaBillDataMapInfo mdmi = it.next();
				MapValueProxy mvp = new MapValueProxy(mdmi.getDataMapKey());

				expretion = mvp.isMapValueEmpty(context);
				if (!expretion) {
					break;
				}
			}
		}

		if (!expretion) {
			return;
		}

		// 判断移动各关联单据的出入参同步状态,所有的同步状态都为同步时才能向下移动
		if (!this.instance.getInstanceData().getFocusInstance().checkNodeSync(this.getID())) {
			return;
		}

		RNode node = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		// A positive workitem ID means an open work item. It is closed through the context with
		// state 2 and audit result 1, and this node is then passed to updateWorkitemData.
		if (node.getWorkitemID() > 0) {
			// 完成用户任务
			Workitem workitem = new Workitem();
			workitem.setWorkItemID(node.getWorkitemID());
			workitem.setInstanceID(getInstanceID());
			workitem.setInlineNodeID(this.instance.getInstanceData().getInlineNodeID());
			workitem.setNodeID(getID());
			workitem.setWorkItemState(2);
			workitem.setAuditResult(1);
			workitem.setUserInfo("");
			context.setUpdateWorkitem(workitem);

			this.updateWorkitemData(context, this);
		} else if (!this.dataMapNode.getMidDataMap()) {
			return;
		}

		// The node's tokens are replaced by one freshly numbered token on this node, and that
		// token is made active so output continues with it.
		vTToken.deleteTokenByNodeID(this.getID());
		int tokenID = this.instance.applyNewTokenID();
		vTToken.createNewToken(tokenID, this.getID());
		context.setActiveTokenID(tokenID);

		this.output(context);
	}

	/**
	 * Completes the node from its work item. After input handling and the user-task update, the
	 * workitem ID is set to -1, so a later checkOutput no longer takes the workitem branch. The
	 * node's sync rows are then marked abandoned, and the token is renewed before output without
	 * passing the sync gates.
	 */
	@Override
	public void updateWorkitem(BPMContext context) throws Throwable {
		this.preHandlerInputData(context);
		this.updateUserTaskWorkitem(context);
		// 设置工作项为-1
		RNode node = this.instance.getInstanceData().getNode().getNodeData(this.getID());
		node.setWorkitemID(-1L);

		// 插入弃用本节点的一行数据
		this.instance.getInstanceData().getFocusInstance().setNodeSyncAbabdon(this.getID());

		VTToken vTToken = this.instance.getInstanceData().getToken();

		vTToken.deleteTokenByNodeID(this.getID());
		int tokenID = this.instance.applyNewTokenID();
		vTToken.createNewToken(tokenID, this.getID());
		context.setActiveTokenID(tokenID);

		this.output(context);
	}

	@Override
	public void dataMidMap(IExecutionContext context) throws Throwable {
		BPMContext bpmContext = (BPMContext) context;
		Boolean isMap = false;

		Iterator<MetaBillDataMapInfo> it = this.dataMapNode.getBillDataMapInfoCollection().iterator();
		while (it.hasNext()) {
			MetaBillDataMapInfo mdmi = it.next();
			// Each mapping entry gets its own SubInstancePostProcess bound to this node and entry.
			MidMap<DefaultContext> mm = new MidMap<DefaultContext>(mdmi.getDataMapKey(), mdmi.getFormKey(),
					new SubInstancePostProcess(this, mdmi, bpmContext));
			isMap = mm.doMap(bpmContext) || isMap;// 为漏下任何一个数据项,只要有一个数据成功映射,就认为映射成功
		}

		// With an empty mapping collection isMap stays false, so BPM error 7 is thrown with the
		// node caption.
		if (!isMap) {
			throw BPMError.getBPMError(bpmContext.getEnv(), 7, new Object[] { this.dataMapNode.getCaption() });
		}
	}

	@Override
	public boolean isMidDataMap(IExecutionContext context) throws Throwable {
		return this.dataMapNode.getMidDataMap();
	}

}
