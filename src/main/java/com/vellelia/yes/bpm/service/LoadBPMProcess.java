/*
 * Attaches workflow data to a document as it loads, storing it as named expand data on the
 * document. The code finds the workflow instance first through the instance ID column of the main
 * table and then through the document OID. It then chooses the process definition and stores a
 * one-row "BPM" table. Depending on settings and context flags, it may also attach the current
 * user's workitem info, a revoke or rollback action taken from the latest transaction, and the
 * instance's active state workitem. The helpers gather the user's workitem IDs (splitSql), resolve
 * a workitem's node, including nodes inside inline processes (getNode), and evaluate a node's
 * revoke condition (canRevoke).
 */
package com.vellelia.yes.bpm.service;

import com.vellelia.yes.bpm.common.exception.BPMError;
import com.vellelia.yes.bpm.engine.common.BPMUtil;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.MetaProcess;
import com.vellelia.yigo.meta.bpm.process.node.MetaInline;
import com.vellelia.yigo.meta.bpm.process.node.MetaNode;
import com.vellelia.yigo.meta.bpm.total.MetaBPM;
import com.vellelia.yigo.meta.bpm.total.MetaProcessMap;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProcess;
import com.vellelia.yigo.struct.datatable.ColumnInfo;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.TreeSet;

public class LoadBPMProcess implements IServiceProcess<DefaultContext> {

	/**
	 * The constructor is package-private, so only classes in this package can create this service
	 * step.
	 */
	LoadBPMProcess() {}

	@Override
	public void process(DefaultContext context) throws Throwable {
		// When a "Feedback" option is set on the context, the whole step is skipped and the
		// document gets no BPM data.
		if (context.getOption("Feedback") != null) {
			return;
		}

		Document doc = context.getDocument();
		if (doc == null) {
			return;
		}

		// Only data objects with primary type 0 and secondary type 2, 3 or 5 are handled; any
		// other type returns with the document unchanged.
		if (doc.getMetaDataObject().getPrimaryType() != 0) {
			return;
		}

		if (doc.getMetaDataObject().getSecondaryType() != 2
				&& doc.getMetaDataObject().getSecondaryType() != 3
				&& doc.getMetaDataObject().getSecondaryType() != 5) {
			return;
		}

		String metaKey = doc.getMetaDataObject().getKey();
		if (metaKey == null || metaKey.length() == 0) {
			return;
		}

		String formKey = context.getFormKey();

		// If no process map exists for this meta key and form key, the step stops before anything
		// is attached.
		MetaProcessMap mapInfo = BPMUtil.getMapInfoByMetaKey(context, metaKey, formKey);
		if (mapInfo == null) {
			return;
		}

		MetaBPM metaBPM = context.getVE().getMetaFactory().getMetaBPM();
		if (metaBPM == null) {
			return;
		}

		MetaTable tb = doc.getMetaDataObject().getMainTable();
		if (tb == null) {
			return;
		}

		MetaColumn col = tb.getINSTANCEIDColumn();
		String processKey = null;
		// These -1 defaults stay in place unless a BPM_Instance row is read, and they are written
		// unchanged into the BPM table.
		Long instanceID = -1L;
		Integer version = -1;
		Integer instanceState = -1;
		Long workitemId = -1L;
		Integer transitTo = -1;

		if (col != null) {
			if (doc.get(tb.getKey()) != null) {
				// The instance ID comes from row 0 of the main table's data; a null value is
				// treated the same as -1.
				instanceID = (Long) doc.get(tb.getKey()).getObject(0, col.getKey());// InstanceID
			}
			if (instanceID == null) {
				instanceID = -1L;
			}

			// A positive instance ID is looked up directly; the sixth column is read but its value
			// is not kept.
			if (instanceID > 0) {
				PreparedStatement stmt = null;
				ResultSet rs = null;
				try {
					stmt = context.getDBManager().preparedQueryStatement(
							"select instanceState,ProcessKey,verID,StateWorkitemID,transitTo,BeginOperatorID from BPM_Instance where instanceID=?");
					stmt.setLong(1, instanceID);
					rs = stmt.executeQuery();
					if (rs.next()) {
						instanceState = rs.getInt(1);// InstanceState
						processKey = rs.getString(2);// ProcessKey
						version = rs.getInt(3);// VerID
						workitemId = rs.getLong(4);// StateWorkitemID
						transitTo = rs.getInt(5);// TransitTo
						rs.getLong(6);// BeginOperatorID
					}
				} finally {
					if (rs != null) {
						rs.close();
					}

					if (stmt != null) {
						stmt.close();
					}
				}
			}
		}

		// The lookup by document OID runs only while instanceID is still negative, so a stored
		// value of 0 skips both lookups.
		if (instanceID < 0) {
			PreparedStatement stmt = null;
			ResultSet rs = null;
			try {
				stmt = context.getDBManager().preparedQueryStatement(
						"select instanceID,instanceState,ProcessKey,verID,StateWorkitemID,transitTo from BPM_Instance where OID=?");
				stmt.setLong(1, doc.getOID());
				rs = stmt.executeQuery();
				if (rs.next()) {
					instanceID = rs.getLong(1);// InstanceID
					instanceState = rs.getInt(2);// InstanceState
					processKey = rs.getString(3);// ProcessKey
					version = rs.getInt(4);// VerID
					workitemId = rs.getLong(5);// StateWorkitemID
					transitTo = rs.getInt(6);// TransitTo
				}
			} finally {
				if (rs != null) {
					rs.close();
				}

				if (stmt != null) {
					stmt.close();
				}
			}
		}

		MetaProcess processDefinition = null;
		// Without a usable instance, key or version, the definition comes from the process map;
		// otherwise the exact key and version stored on the instance are used.
		if (instanceID <= 0 || processKey == null || version <= 0) {
			processDefinition = BPMUtil.getProcessDefinationByMapInfo(context, mapInfo);
		} else {
			processDefinition = BPMUtil.getProcessDefinationBy(context.getVE(), processKey, version);
		}

		if (processDefinition == null) {
			// A missing definition raises a BPM error that carries the map's process key.
			throw BPMError.getBPMError(context.getEnv(), 8, new Object[] { mapInfo.getProcessKey() });
		}
		boolean queryRetreatWorkitem = processDefinition.getQueryRetreatWorkitem();

		String startAction = mapInfo.getStartAction();
		if (startAction == null || startAction.length() == 0) {
			// An empty start action falls back to the default of the process map collection.
			startAction = metaBPM.getMetaProcessMapCollection().getDefaultStartAction();
		}

		String startCaption = mapInfo.getStartCaption();

		// For a new document, or an instance in state 0, the key and version come from the chosen
		// definition and override the values read from the table.
		if (instanceID <= 0 || instanceState == 0) {
			processKey = processDefinition.getKey();
			version = processDefinition.getVersion();
		}

		MetaSetting setting = context.getVE().getMetaFactory().getSetting();
		MetaBPMSetting bpmSetting = null;
		if (setting != null) {
			bpmSetting = setting.getBPMSetting();
		}

		// TransitTo is reported only when the BPM setting enables it; otherwise it is forced to
		// -1.
		if (bpmSetting == null || !bpmSetting.getQueryTransitTo()) {
			transitTo = -1;
		}

		if (instanceID >= 0 || mapInfo != null) {
			// The one-row table's columns are filled by index 0 to 7 in this order; index 6,
			// "StateMachineMode", receives the StateWorkitemID that was read.
			DataTable dtBPM = new DataTable();
			dtBPM.addColumn(new ColumnInfo("StartCaption", 1002));
			dtBPM.addColumn(new ColumnInfo("ProcessKey", 1002));
			dtBPM.addColumn(new ColumnInfo("Version", 1001));
			dtBPM.addColumn(new ColumnInfo("StartAction", 1002));
			dtBPM.addColumn(new ColumnInfo("InstanceID", 1010));
			dtBPM.addColumn(new ColumnInfo("State", 1001));
			dtBPM.addColumn(new ColumnInfo("StateMachineMode", 1010));
			dtBPM.addColumn(new ColumnInfo("TransitTo", 1001));

			dtBPM.append();
			// The start caption passes through the form's locale lookup before it is stored.
			dtBPM.setString(0, MetaUtil.getFormLocaleString(context.getVE().getMetaFactory(), context.getVE().getEnv().getLocale(), formKey, "Opt", "BPM",
					startCaption));
			dtBPM.setString(1, processKey);
			dtBPM.setInt(2, version);
			dtBPM.setString(3, startAction);
			dtBPM.setLong(4, instanceID);
			dtBPM.setInt(5, instanceState);
			dtBPM.setLong(6, workitemId);
			dtBPM.setInt(7, transitTo);
			
			doc.putExpandData("BPM", dtBPM);
		}

		// All later steps need an existing instance.
		if (instanceID < 0) {
			return;
		}
		
		boolean loadWorkitemInfo;
		// An explicit context flag wins; otherwise the setting's query-active-workitem flag
		// decides, which is false when no setting exists.
		if (context.isLoadWorkitemInfo() == null) {
			loadWorkitemInfo = (bpmSetting != null && bpmSetting.getQueryActiveWorkitem());
		} else {
			loadWorkitemInfo = context.isLoadWorkitemInfo().booleanValue();
		}
		
		if (loadWorkitemInfo) {
			long workitemID = -1L;
			String fm;
			// On database type 9 the join is replaced by two queries combined in Java: splitSql
			// returns the user's workitem IDs across all instances, and this instance's workitem
			// and form key pairs are then matched against them.
			if (context.getDBManager().getDBType() == 9) {
				TreeSet<Long> workitemIDList = new TreeSet<Long>();
				workitemIDList = splitSql(context, instanceID);
				
				String listSelectSql = "select workitemID,formKey from BPM_WorkitemInfo where InstanceID=?";
				
				PreparedStatement listPs = null;
				ResultSet listRs = null;
				
				ArrayList<Long> WIDlist = new ArrayList<Long>();
				ArrayList<String> fkList = new ArrayList<String>();
				try {
					listPs = context.getDBManager().preparedQueryStatement(listSelectSql);
					PSArgs listArgs = new PSArgs();
					listArgs.addLongArg(instanceID);
					
					listRs = context.getDBManager().executeQuery(listPs, listSelectSql, listArgs);
					
					while (listRs.next()) {
						long tWIID = listRs.getLong(1);
						WIDlist.add(tWIID);
						
						fm = listRs.getString(2);
						fkList.add(fm);
					}
					
					// The user's IDs are walked in ascending order, and each match with an empty
					// or equal form key overwrites workitemID, so the highest match wins. For
					// example, IDs {5, 9} with the row (9, "F") and formKey "F" give 9. A match
					// with a different form key returns from process at once.
					for ( long iWIID : workitemIDList) {
						for (int i=0; i < WIDlist.size(); i++ ) {
							long xWIID = WIDlist.get(i);
							if (xWIID == iWIID) {
								if (fkList.get(i) == null  || fkList.get(i).length() == 0 || formKey.equals(fkList.get(i))) {
									workitemID = xWIID;
								} else {
									return;
								}
								
								break;
							}
						}
					}
				} finally {
					if (listRs != null) {
						listRs.close();
					}
					
					if (listPs != null) {
						listPs.close();
					}
				}
			} else {
				// This single query covers the current user and this instance, excludes workitem
				// state 3 and sorts by lowest WorkitemState first; only the first row is used.
				String selectSql = "select BPM_WorkitemInfo.WorkitemID,BPM_WorkitemInfo.FormKey from BPM_WorkitemInfo join WF_Participator on BPM_WorkitemInfo.WorkitemID=WF_Participator.WorkitemID join WF_Workitem on BPM_WorkitemInfo.WorkitemID=WF_Workitem.WorkitemID where WF_Participator.OperatorID=? and BPM_WorkitemInfo.InstanceID=? and WF_Workitem.WorkitemState != 3 order by WorkitemState asc";
				
				PreparedStatement ps = null;
				ResultSet rs = null;
				try {
					ps = context.getDBManager().preparedQueryStatement(selectSql);
					PSArgs args = new PSArgs();
					args.addLongArg(context.getUserID());
					args.addLongArg(instanceID);

					rs = context.getDBManager().executeQuery(ps, selectSql, args);
					
					if (rs.next()) {
						// An empty or equal form key takes the ID and leaves the block; any other
						// form key ends process, which skips the revoke and state-workitem steps.
						lp2: {
							fm = rs.getString(2);
							if (fm == null || fm.length() == 0 || formKey.equals(rs.getString(2))) { 
								workitemID = rs.getLong(1);
								break lp2;
							}
							
							return;
						}
					}
				} finally {
					if (rs != null) {
						rs.close();
					}
					
					if (ps != null) {
						ps.close();
					}
				}
			}
			
			if (workitemID > 0) {
				LoadWorkitemInfo info = new LoadWorkitemInfo(workitemID);

				WorkitemInfo workitemInfo = info.load(context, false);
				if (workitemInfo != null) {
					// Workitem info is attached only when its state is 1.
					if (workitemInfo.getState() == 1)
						doc.putExpandData("WorkitemInfo", workitemInfo);
				}
			}
		}

		// An instance in state 0 stops here, so it gets no revoke data and no state-workitem data.
		if (instanceState == 0) {
			return;
		}

		// Revoke data requires both the definition's flag and the global setting's flag.
		if (queryRetreatWorkitem == true && bpmSetting != null && bpmSetting.getQueryRetreatWorkitem()) {
			String txSql;
			if (context.getDBManager().getDBType() == 9) {
				// Both variants sort by transactionID in descending order, so the first row is the
				// latest transaction.
				txSql = "select workitemID,operatorID,workitemRevoke,transactionID from BPM_Transaction where instanceID=? order by transactionID desc";
			} else {
				txSql = "select workitemID,operatorID,workitemRevoke from BPM_Transaction where instanceID=? order by transactionID desc";
			}

			PreparedStatement ps = null;
			ResultSet rs = null;
			Long revokeWorkitemID = null;
			try {
				ps = context.getDBManager().preparedQueryStatement(txSql);
				PSArgs args = new PSArgs();
				args.addLongArg(instanceID);
				Long userID = context.getVE().getEnv().getUserID();
				rs = context.getDBManager().executeQuery(ps, txSql, args);
				if (rs.next()) {
					// Only the latest transaction is checked: it must have workitemRevoke equal to
					// 1 and an operator equal to the current user.
					if (rs.getInt(3) == 1 && userID.equals(rs.getLong(2))) { // workitemRevoke & operatorID
						revokeWorkitemID = rs.getLong(1); // workitemID
					}
				}
			} finally {
				if (rs != null) {
					rs.close();
				}
				
				if (ps != null) {
					ps.close();
				}
			}
			
			if (revokeWorkitemID != null) {
				// The definition is loaded again from the key and version settled above, not from
				// the map.
				MetaProcess process = BPMUtil.getProcessDefinationBy(context.getVE(), processKey, version);
				
				MetaNode node = getNode(context, revokeWorkitemID, process, version, instanceID);
				if (node != null && node.isWorkitemRevoke() && canRevoke(context, node)) {
					String retreatCaption = null;
					// The caption is the node's own, else the setting's, else null.
					if (null != node.getRetreatCaption() && node.getRetreatCaption().length() > 0) {
						retreatCaption = node.getRetreatCaption();
					} else {
						if (null != bpmSetting && null != bpmSetting.getRetreatCaption() && bpmSetting.getRetreatCaption().length() > 0) {
							retreatCaption = bpmSetting.getRetreatCaption();
						}
					}
					
					// These three keys are reset once a revocable node is found, so they exist but
					// stay empty when the instance state blocks the revoke.
					doc.putExpandData("StateMachine", null);
					doc.putExpandData("ChooseRollback", "");
					doc.putExpandData("RetreatCaption", null);
					boolean canRevoked = true;
					// State 2 blocks a revoke unless the process allows revoking after end; state
					// 3 always blocks it.
					if (!process.isAllowRevokeAfterEnd() && instanceState == 2) {
						canRevoked = false;
					}
					
					if (instanceState != 3 && canRevoked) {
						doc.putExpandData("StateMachine", revokeWorkitemID);
						String rowbackValue;
						// bpmSetting is non-null here because the check above required it. For
						// workitem 42 the value becomes "RollbackToWorkitem(42)" or
						// "RevokeWorkitem(42)".
						if (bpmSetting.isChooseRollback()) {
							rowbackValue = new StringBuilder().append("RollbackToWorkitem").append("(").append(revokeWorkitemID).append(")").toString();
						} else {
							rowbackValue = new StringBuilder().append("RevokeWorkitem").append("(").append(revokeWorkitemID).append(")").toString();
						}
						
						doc.putExpandData("ChooseRollback", rowbackValue);
						
						if (retreatCaption != null) {
							doc.putExpandData("RetreatCaption", retreatCaption);
						}
					}
				}
			}
		}

		// When the current user participates in the instance's state workitem, its info is
		// attached whatever its state, replacing any WorkitemInfo set earlier.
		if (bpmSetting != null && bpmSetting.getQueryActiveStateWorkitem() && workitemId > 0) {
			String selectSql = "select workitemID from WF_Participator where WorkitemID=? and operatorID=?";

			PreparedStatement ps = null;
			ResultSet rs = null;
			try {
				ps = context.getDBManager().preparedQueryStatement(selectSql);
				PSArgs args = new PSArgs();
				args.addLongArg(workitemId);
				args.addLongArg(context.getVE().getEnv().getUserID());

				rs = context.getDBManager().executeQuery(ps, selectSql, args);
				if (rs.next()) {
					LoadWorkitemInfo info = new LoadWorkitemInfo(workitemId);
					WorkitemInfo workitemInfo = info.load(context, false);
					if (workitemInfo != null) {
						doc.putExpandData("WorkitemInfo", workitemInfo);
					}
				}
			} finally {
				if (rs != null) {
					rs.close();
				}

				if (ps != null) {
					ps.close();
				}
			}
		}
	}

	/**
	 * Collects the IDs of every workitem the current user participates in whose state is not 3,
	 * across all instances; the TreeSet drops duplicates and sorts by ID, discarding the query's
	 * state order.
	 */
	private TreeSet<Long> splitSql(DefaultContext context, Long instanceID) throws Throwable {
		TreeSet<Long> workitemIDList = new TreeSet<Long>();
		
		String selectAll = "select WorkitemID, WorkitemState from WF_Workitem where WorkitemID in(select WorkitemID from WF_Participator where OperatorID=?) and WorkitemState != 3 order by WorkitemState asc";
		
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps= context.getDBManager().preparedQueryStatement(selectAll);
			PSArgs args = new PSArgs();
			args.addLongArg(context.getUserID());
			
			rs = context.getDBManager().executeQuery(ps, selectAll, args);
			while (rs.next()) {
				workitemIDList.add(rs.getLong(1));
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			
			if (ps != null) {
				ps.close();
			}
		}
		
		return workitemIDList;
	}

	private boolean canRevoke(DefaultContext context, MetaNode node) throws Throwable { // 判断表达式条件是否满足
		String expression = node.getRevokeCondition();
		// A missing or empty condition allows the revoke; otherwise the expression is evaluated by
		// the mid parser and converted to a boolean.
		if (expression == null || expression.isEmpty()) {
			return true;
		}

		return TypeConvertor.toBoolean(context.getMidParser().eval(0, expression, null, null));
	}

	private MetaNode getNode(DefaultContext context, Long workitemID, MetaProcess process, Integer version, Long instanceID) throws Throwable {
		int nodeID = 0;
		int inlineNodeID = 0;

		// Without a BPM_WorkitemInfo row for the workitem, getNode returns null and no revoke is
		// offered.
		String sql = "select inlineNodeID,nodeID from BPM_WorkitemInfo where workitemID=?";

		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = context.getDBManager().preparedQueryStatement(sql);
			PSArgs args = new PSArgs();
			args.addLongArg(workitemID);
			rs = context.getDBManager().executeQuery(ps, sql, args);
			if (rs.next()) {
				inlineNodeID = rs.getInt(1);
				nodeID = rs.getInt(2);
			} else {
				return null;
			}
			
			rs.close();
		} finally {
			if(rs != null) {
				rs.close();
			}
			
			if(ps != null) {
				ps.close();
			}
		}

		MetaProcess process2 = process;
		// A positive inline node ID means the node is resolved inside the process deployed under
		// that inline node's key, not inside the outer process.
		if (inlineNodeID > 0) {
			MetaInline metaInline = (MetaInline) BPMUtil.getNode(context.getVE(), process2, inlineNodeID);
			process2 = BPMUtil.getProcessDefinationByDeployKey(context.getVE(), metaInline.getInlineProcessKey());
		}

		return BPMUtil.getNode(context.getVE(), process2, nodeID);
	}
}
