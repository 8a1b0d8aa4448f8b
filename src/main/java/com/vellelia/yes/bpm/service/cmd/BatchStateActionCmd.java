/*
 * Applies one audit result to the workitem waiting at a named state-action node, across many
 * process instances in one call. Inputs come either from dealArguments (a JSON array of OIDs plus
 * process key, action key, result and user info) or from the setters. doCmd looks each OID up in
 * BPM_Instance and skips rows whose ProcessKey differs. For each matching instance it finds the
 * workitem of the state node that the action node points to and commits it. The commit stamps the
 * workitem with the shared fields, adds a transaction row and hands the workitem to the item
 * node's proxy; the instance data is then saved.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.StatusUtil;
import com.vellelia.yes.bpm.engine.data.row.RTransaction;
import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.bpm.engine.node.ExecNode;
import com.vellelia.yes.bpm.engine.node.item.ItemNode;
import com.vellelia.yes.bpm.workitem.Workitem;
import com.vellelia.yes.bpm.workitem.WorkitemUtil;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.json.JSONArray;

public class BatchStateActionCmd extends BPMServiceCmd {
	public static final String TAG = "BatchStateAction";
	
	/**
	 * A sorted set, so duplicate OIDs collapse and are processed in ascending order; input [5,3,5]
	 * is handled as 3 then 5.
	 */
	private TreeSet<Long> OIDTreeSet = new TreeSet<>();
	
	private String processKey;
	private String actionNodeKey;
	private int binaryResult;
	private String userInfo;

	@Override 
	public void dealArguments(BPMContext context, StringHashMap<Object> args) throws Throwable {
		processKey = (String) args.get("processKey");
        binaryResult = TypeConvertor.toInteger(args.get("binaryResult"));
        userInfo = (String) args.get("userInfo");
        actionNodeKey = (String) args.get("actionNodeKey");
        
        // OIDListStr must parse as a JSON array whose elements convert to long, otherwise the JSON
        // library throws before any instance is touched.
        String jsonStr = TypeConvertor.toString(args.get("OIDListStr"));
        JSONArray OIDList = new JSONArray(jsonStr);
        for (int i = 0; i < OIDList.length(); i++) {
        	OIDTreeSet.add(OIDList.getLong(i));
        }
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// One prepared statement serves every OID; only the single parameter is rebound on each
		// pass.
		String sql = "select  instanceID,ProcessKey from BPM_Instance where OID=?";
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = context.getDBManager().preparedQueryStatement(sql);
			Iterator<Long> it = OIDTreeSet.iterator();
			while (it.hasNext()) {
				Long oid = it.next();
				// -1 stands for "no row, or a row of another process", and the positive check
				// below skips such OIDs without error.
				Long instanceID = -1L;
				stmt.setLong(1, oid);
				rs = stmt.executeQuery();
				if (rs.next()) {
					if (processKey.equals(rs.getString(2))) {
						instanceID = rs.getLong(1);
					}
				}
				if (instanceID > 0L) {
					// The child context is bound to this instance, so the save at the end of the
					// block persists this instance's data and workitem changes.
					BPMContext childContext = BPMContext.getBPMContext(context, instanceID);
					BPMInstance instance = BPMInstanceFactory.getBPMInstance(childContext, instanceID);
					ExecNode child = instance.getMainInstanceNodeByKey(this.actionNodeKey);
					MetaStateAction nodeModel = (MetaStateAction)child.getNodeModel();
					// The workitem ID is read from the node data of the state node named in the
					// action node's model, not from the action node itself.
					Long wID = child.getVirtualInstance().getInstanceData().getNode().getNodeData(nodeModel.getStateNode().getID()).getWorkitemID();

					// Without a positive workitem ID nothing is committed, but the instance data
					// is still saved.
					if (wID > 0L) {
						commitWorkitem(childContext, wID, instance);
					}
					childContext.getInstanceDataContainer().save();
				}
			}
		}finally {
			if(rs != null){
				rs.close();
			}
			if (stmt != null) {
				stmt.close();
			}
		}
		return null;
	}
	
	
	/**
	 * Does nothing when the workitem can't be loaded, and only an ItemNode target gets a
	 * transaction row and a proxy update.
	 */
	private void commitWorkitem(BPMContext context, Long workitemID, BPMInstance instance) throws Throwable {
		Workitem witem = loadWorkitem(context, workitemID);
		if (witem == null)
			return;
		// Registered on the context before the proxy update so that the update works on this
		// modified workitem.
		context.setUpdateWorkitem(witem);
		ExecNode tagrgetNode = instance.getNodeByID(witem.getInlineNodeID(), witem.getNodeID());
		if (tagrgetNode instanceof ItemNode) {
			RTransaction trans = new RTransaction(witem.getInstanceID());
			trans.setTransactionID(instance.getInstanceData().getInstance().getData().getTransactionID());
			trans.setWorkitemID(witem.getWorkItemID());
			trans.setOperatorID(context.getCurUserID());
			trans.setworkitemRevoke(tagrgetNode.getNodeModel().isWorkitemRevoke());
			trans.setStatusValue(StatusUtil.getStatusValue(context));
			instance.getInstanceData().getTransaction().addRow(trans);
			
			// The state is read from the instance's stored workitem data, not from the loaded copy
			// that loadWorkitem set to 2. A stored state of 2 raises error 5, and this check runs
			// after the transaction row has been added.
			if (instance.getInstanceData().getWorkitemData().getWorkitemData(context, witem.getWorkItemID()).getWorkitemState() == 2) {
				throw BPMError.getBPMError(context.getEnv(), 5);
			}
			((ItemNode)tagrgetNode).getItemProxy().updateWorkitem(context);
		}
	}
	
	/**
	 * Loads the workitem and overwrites its result, user, user info, operation key and state with
	 * this command's values; returns null when no workitem exists for the ID.
	 */
	private Workitem loadWorkitem(BPMContext context, Long workitemID) throws Throwable {
		Workitem workitem = WorkitemUtil.loadWorkitem(context, workitemID);
		if (workitem == null) {
			return null;
		}
		workitem.setAuditResult(this.binaryResult);
		workitem.setUserID(context.getCurUserID());
		workitem.setUserInfo(this.userInfo);
		workitem.setOperationKey(this.actionNodeKey);
		workitem.setWorkItemState(2);
		return workitem;
	}

	@Override
	public String getCmd() {
		return TAG;
	}
	
	public IServiceCmd<BPMContext> newInstance() {
		return new BatchStateActionCmd();
	}
	
	/**
	 * Adds to the existing set rather than replacing it, so repeated calls accumulate OIDs.
	 */
	public void setOIDTreeSet(List<Long> OIDList) {
		this.OIDTreeSet.addAll(OIDList);
	}
	
	public void setProcessKey(String Key) {
		this.processKey = Key;
	}
	
	public void setActionNodeKey(String Key) {
		this.actionNodeKey = Key;
	}
	
	public void setBinaryResult(int intResult) {
		this.binaryResult = intResult;
	}
	
	public void setUserInfo(String userinfo) {
		this.userInfo = userinfo;
	}
}
