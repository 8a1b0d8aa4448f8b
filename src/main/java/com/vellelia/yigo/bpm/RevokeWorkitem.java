/*
 * Revokes the latest workitem of the process instance behind the context's document, if the
 * current user may revoke it. revokeWorkitem finds the instance through the main table's instance
 * ID column, or else through the document OID, and stops for instance states 2, 3 or 4. It then
 * reads the newest BPM_Transaction row for that instance. Only if that row is revocable and
 * belongs to the current user does it resolve the workitem's node through getNode. The node must
 * allow revocation and canRevoke must pass before a RevokeWorkitemCmd runs with the stored user
 * info.
 */
package com.vellelia.yigo.bpm;

import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.service.cmd.RevokeWorkitemCmd;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class RevokeWorkitem {
	public RevokeWorkitem() {
		
	}
	
	public RevokeWorkitem(String userInfo) {
		this.userInfo = userInfo;
	}
	
	/**
	 * Passed unchanged to the revoke command.
	 */
	private String userInfo = "";
	
	public void setUserInfo(String userInfo) {
		this.userInfo = userInfo;
	}
	
	public String getUserInfo() {
		return this.userInfo;
	}
	
	public void revokeWorkitem(DefaultContext context) throws Throwable {
		Document doc = context.getDocument();
		// With no document or no main table there is nothing to revoke, and the method returns
		// quietly.
		if(doc == null)
			return;
		
		MetaTable table = doc.getMetaDataObject().getMainTable();
		if(table == null)
			return;

		MetaColumn instanceIDCol = table.getINSTANCEIDColumn();
		Long instanceID = -1l;
		Integer instanceState = -1;
		String processKey = "";
		Integer verID = -1;
		if(instanceIDCol != null) {
			// Reads the instance ID from row 0 of the main table; a null value becomes -1, so the
			// OID lookup below takes over.
			instanceID = (Long)doc.get(table.getKey()).getObject(0, instanceIDCol.getKey());
			if(instanceID == null)
				instanceID = -1l;
			
			if(instanceID > 0) {
				PreparedStatement state = null;
				ResultSet result = null;
				try {
					String sql = "select instanceState,processKey,verID from BPM_Instance where instanceID=?";
					state = context.getDBManager().preparedQueryStatement(sql);
					state.setLong(1, instanceID);
					result = state.executeQuery();
					// If no row matches, processKey and verID keep their initial values.
					if(result.next()) {
						instanceState = result.getInt(1);
						// For states 2, 3 or 4 the method returns without revoking.
						if(instanceState == 2 || instanceState == 3 || instanceState == 4) {
							return;
						}
						processKey = result.getString(2);
						verID = result.getInt(3);						
					}
				}
				finally {
					if(result != null)
						result.close();
					
					if(state != null)
						state.close();
				}
			}
		}
		
		// Runs only when no usable instance ID came from the document; if no row matches the OID,
		// instanceID stays -1.
		if(instanceID < 0l) {
			PreparedStatement state = null;
			ResultSet result = null;
			try {
				String sql = "select instanceState,processKey,verID,instanceID from BPM_Instance where OID=?";
				state = context.getDBManager().preparedQueryStatement(sql);
				state.setLong(1, doc.getOID());
				result = state.executeQuery();
				if(result.next()) {
					instanceState = result.getInt(1);
					if(instanceState == 2 || instanceState == 3 || instanceState == 4) {
						return;
					}
					processKey = result.getString(2);
					verID = result.getInt(3);
					instanceID = result.getLong(4);
				}
			}
			finally {
				if(result != null)
					result.close();
				
				if(state != null)
					state.close();
			}
		}
		
		String sql = "";
		// DB type 9 also selects transactionID; both queries sort the newest transaction first,
		// and only the first row is read.
		if(context.getDBManager().getDBType() == 9)
			sql = "select workitemID,operatorID,workitemRevoke,transactionID from BPM_Transaction where instanceID=? order by transactionID desc";
		else
			sql = "select workitemID,operatorID,workitemRevoke from BPM_Transaction where instanceID=? order by transactionID desc";
		
		Long workitemID = null;
		PreparedStatement state = null;
		ResultSet result = null;
		try {
			state = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(instanceID);
			Long userID = context.getVE().getEnv().getUserID();
			result = context.getDBManager().executeQuery(state, sql, args);
			if(result.next()) {
				int revoke = result.getInt(3);
				// Revocation needs workitemRevoke equal to 1 and the row's operator equal to the
				// current user; otherwise workitemID stays null and the method returns.
				if(revoke == 1 && userID.equals(result.getLong(2)))
					workitemID = result.getLong(1);
			}
		}
		finally {
			if(result != null)
				result.close();
			
			if(state != null)
				state.close();
		}
		
		if(workitemID == null)
			return;
		
		// The node is resolved with the process key and version found above.
		MetaNode node = this.getNode(context, workitemID, processKey, verID, instanceID);
		if(node == null)
			return;
		
		// Both the node's revoke flag and its revoke condition must pass.
		if(!node.isWorkitemRevoke())
			return;
		
		if(!this.canRevoke(context, node))
			return;
		
		RevokeWorkitemCmd cmd = new RevokeWorkitemCmd(workitemID);
		cmd.setUserInfo(this.userInfo);
		// The command runs in a BPMContext that wraps the caller's context.
		cmd.doCmd(new BPMContext(context));
	}
	
	private MetaNode getNode(DefaultContext context, Long workitemID, String processKey, Integer verID, Long instanceID) throws Throwable {
		String sql;
		PreparedStatement state = null;
		ResultSet result = null;
		int inlineNodeID = -1;
		int nodeID = -1;
		try {
			sql = "select inlineNodeID,nodeID from BPM_WorkitemInfo where workitemID=?";
			state = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(workitemID);
			result = context.getDBManager().executeQuery(state, sql, args);
			// With no BPM_WorkitemInfo row the method returns null, which the caller treats as not
			// revocable.
			if(result.next()) {
				inlineNodeID = result.getInt(1);
				nodeID = result.getInt(2);
			} else {
				return null;
			}
			result.close();
		}
		finally {
			if(result != null)
				result.close();
			
			if(state != null)
				state.close();
		}
		
		MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), processKey, verID);
		
		// A positive inline node ID means the workitem belongs to an inline sub-process, so the
		// node is looked up in the process deployed under that inline node's key instead of the
		// outer process.
		if(inlineNodeID > 0) {
			MetaInline inlineNode = (MetaInline)BPMUtil.getNode(context.getVE(), process, inlineNodeID);
			String inlineKey = inlineNode.getInlineProcessKey();
			process = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), inlineKey);
		}
		
		MetaNode node = BPMUtil.getNode(context.getVE(), process, nodeID);
		
		return node;
	}
	
	private boolean canRevoke(DefaultContext context, MetaNode node) throws Throwable {
		String expression = node.getRevokeCondition();
		// With no condition, revocation is allowed; otherwise the expression is evaluated by the
		// mid parser and converted to a boolean.
		if(expression == null || expression.isEmpty())
			return true;
		else {
			Object resultObj = context.getMidParser().eval(0, expression, null, null);
			return TypeConvertor.toBoolean(resultObj);
		}
	}
}
