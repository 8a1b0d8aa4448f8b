/*
 * Builds two in-memory data-object definitions for the process engine: one holding the
 * process-instance tables with their rollback twins, and one holding the workitem and participator
 * tables. Each public builder starts with createMetaDataObject, adds tables through createTable,
 * and fills every table with addColumn calls and, for most tables, addIndex calls. A column
 * becomes part of a table's composite primary key when setPrimaryKey(true) is called on the column
 * that addColumn returns. The migration table is the one exception to the fixed layout: initColumn
 * adds six fixed columns and then any columns declared in the factory's BPM setting. Each builder
 * calls doPostProcess(0, null) once, after its last table is in place.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.schema.MetaIndex;
import com.vellelia.yigo.meta.schema.MetaIndexCollection;
import com.vellelia.yigo.meta.setting.MetaBPMMColumn;
import com.vellelia.yigo.meta.setting.MetaBPMMTable;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

public class BPMDataObjectCreater {
	/**
	 * Returns a new MetaDataObject keyed "BPM" each time it is called, so callers never share
	 * table or column objects between calls. The factory is used only to read the optional
	 * migration columns; every other table is fixed here. Every block follows the same recipe:
	 * create the table, add columns in the order they should appear, mark key columns, then add
	 * indexes. Most tables come in pairs, where the name ending in RB repeats the columns and adds
	 * TransactionID to the primary key. Any Throwable from the factory or setting lookups
	 * propagates unchanged to the caller.
	 */
	public static final MetaDataObject getBPMDataObject(IMetaFactory factory) throws Throwable {
		/* ProcessInstance                     流程执行信息数据表 */
		MetaDataObject BPMDao = createMetaDataObject("BPM");
		{
			// 流程执行信息表——BPM_Instance
			MetaTable BPM_Instance = createTable(BPMDao, "BPM_Instance", "BPM_Instance");
			// createTable always sets table mode 1, so this line overrides it to 0 for this table
			// only; every other table in this object keeps mode 1.
			BPM_Instance.setTableMode(0);
			// InstanceID is the only primary-key column here, so each process instance has exactly
			// one row, unlike the node and log tables below whose keys combine InstanceID with
			// further columns.
			addColumn(BPM_Instance, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Instance, "OID", "OID", 1010, 0);
			addColumn(BPM_Instance, "ProcessKey", "ProcessKey", 1002, 255);
			addColumn(BPM_Instance, "VerID", "VerID", 1001, 0);
			addColumn(BPM_Instance, "StartTime", "StartTime", 1004, 0);
			addColumn(BPM_Instance, "EndTime", "EndTime", 1004, 0);
			addColumn(BPM_Instance, "CostTime", "CostTime", 1010, 0);
			addColumn(BPM_Instance, "InstanceState", "InstanceState", 1001, 0);
			addColumn(BPM_Instance, "FormKey", "FormKey", 1002, 255);
			addColumn(BPM_Instance, "FormName", "FormName", 1002, 255);
			addColumn(BPM_Instance, "ObjectKey", "ObjectKey", 1002, 255);
			addColumn(BPM_Instance, "InstanceMode", "InstanceMode", 1001, 0);
			addColumn(BPM_Instance, "ParentInstanceID", "ParentInstanceID", 1010, 0);
			addColumn(BPM_Instance, "StepIDSeed", "StepIDSeed", 1001, 0);
			addColumn(BPM_Instance, "TokenIDSeed", "TokenIDSeed", 1001, 0);
			addColumn(BPM_Instance, "LogSeed", "LogSeed", 1001, 0);
			addColumn(BPM_Instance, "LogIndexSeed", "LogIndexSeed", 1001, 0);
			addColumn(BPM_Instance, "EventSeed", "EventSeed", 1001, 0);
			addColumn(BPM_Instance, "StateWorkitemID", "StateWorkitemID", 1010, 0);
			addColumn(BPM_Instance, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_Instance, "TransitTo", "TransitTo", 1001, 0);
			addColumn(BPM_Instance, "TransWorkitem", "TransWorkitem", 1010, 0);
			addColumn(BPM_Instance, "BPMState", "BPMState", 1001, 0);
			addColumn(BPM_Instance, "BeginOperatorID", "BeginOperatorID", 1010, 0);
			addColumn(BPM_Instance, "DocState", "DocState", 1001, 0);
			// addIndex prefixes the key with the table's index prefix, so the index name becomes
			// that prefix plus "OID" rather than the bare "OID".
			addIndex(BPM_Instance, "OID", "OID");
		}
		{
			// 处理节点信息表——BPM_Node
			MetaTable BPM_Node = createTable(BPMDao, "BPM_Node", "BPM_Node");
			// The primary key is composite: InstanceID, InlineNodeID and NodeID together. For
			// example, instance 7 can hold rows for (7, 0, 3) and (7, 1, 3) because the two
			// InlineNodeID values differ.
			addColumn(BPM_Node, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Node, "OID", "OID", 1010, 0);
			addColumn(BPM_Node, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Node, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Node, "InlineVersion", "InlineVersion", 1001, 0);
			addColumn(BPM_Node, "NodeType", "NodeType", 1001, 0);
			addColumn(BPM_Node, "Result", "Result", 1001, 0);
			addColumn(BPM_Node, "SubInstanceID", "SubInstanceID", 1010, 0);
			addColumn(BPM_Node, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_Node, "BPMState", "BPMState", 1001, 0);
			addColumn(BPM_Node, "CountSeed", "CountSeed", 1001, 0);
			addColumn(BPM_Node, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_Node, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			// 节点输入数据
			addColumn(BPM_Node, "InputDatas", "InputDatas", 1011, 0);
			addColumn(BPM_Node, "MessageCount", "MessageCount", 1001, 0);
			addColumn(BPM_Node, "InlineProcessKey", "InlineProcessKey", 1002, 255);
			addIndex(BPM_Node, "InstanceID", "InstanceID");
		}
		{
			//节点信息回滚表，用于事务回滚
			MetaTable BPM_NodeRB = createTable(BPMDao, "BPM_NodeRB", "BPM_NodeRB");
			// The rollback table repeats the BPM_Node columns. The order differs: TransactionID is
			// added right after the node key columns, so it sits among the key columns rather than
			// after AssistTransactionID.
			addColumn(BPM_NodeRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_NodeRB, "OID", "OID", 1010, 0);
			addColumn(BPM_NodeRB, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_NodeRB, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			// Adding TransactionID to the key lets the same node appear once per transaction. For
			// example, (instance 7, inline 0, node 3) can hold a row for transaction 4 and another
			// for transaction 5, which BPM_Node's three-column key would reject as duplicates.
			addColumn(BPM_NodeRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_NodeRB, "InlineVersion", "InlineVersion", 1001, 0);
			addColumn(BPM_NodeRB, "NodeType", "NodeType", 1001, 0);
			addColumn(BPM_NodeRB, "Result", "Result", 1001, 0);
			addColumn(BPM_NodeRB, "SubInstanceID", "SubInstanceID", 1010, 0);
			addColumn(BPM_NodeRB, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_NodeRB, "BPMState", "BPMState", 1001, 0);
			addColumn(BPM_NodeRB, "CountSeed", "CountSeed", 1001, 0);
			addColumn(BPM_NodeRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			// 节点输入数据
			addColumn(BPM_NodeRB, "InputDatas", "InputDatas", 1011, 0);
			addColumn(BPM_NodeRB, "MessageCount", "MessageCount", 1001, 0);
			addColumn(BPM_NodeRB, "InlineProcessKey", "InlineProcessKey", 1002, 255);
			addIndex(BPM_NodeRB, "InstanceID", "InstanceID");
		}
		{
			// 自动步骤信息表——BPM_StepInfo
			MetaTable BPM_StepInfo = createTable(BPMDao, "BPM_StepInfo", "BPM_StepInfo");
			// Steps are keyed by instance plus StepID; the node columns that follow are plain data
			// and do not restrict how many steps point at one node.
			addColumn(BPM_StepInfo, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_StepInfo, "OID", "OID", 1010, 0);
			addColumn(BPM_StepInfo, "StepID", "StepID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_StepInfo, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_StepInfo, "SourceNodeID", "SourceNodeID", 1001, 0);
			addColumn(BPM_StepInfo, "TargetNodeID", "TargetNodeID", 1001, 0);
			addColumn(BPM_StepInfo, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_StepInfo, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_StepInfo, "InstanceID", "InstanceID");
		}
		{
			// 自动步骤信息回滚表—— BPM_STEPINFORB
			MetaTable BPM_StepInfoRB = createTable(BPMDao, "BPM_StepInfoRB", "BPM_StepInfoRB");
			// Same columns as BPM_StepInfo. TransactionID moves into the key, giving one row per
			// instance, step and transaction.
			addColumn(BPM_StepInfoRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_StepInfoRB, "OID", "OID", 1010, 0);
			addColumn(BPM_StepInfoRB, "StepID", "StepID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_StepInfoRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_StepInfoRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_StepInfoRB, "SourceNodeID", "SourceNodeID", 1001, 0);
			addColumn(BPM_StepInfoRB, "TargetNodeID", "TargetNodeID", 1001, 0);
			addColumn(BPM_StepInfoRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_StepInfoRB, "InstanceID", "InstanceID");
		}
		{
			// 步骤信息令牌数据表——BPM_TOKEN
			MetaTable BPM_Token = createTable(BPMDao, "BPM_Token", "BPM_Token");
			// Tokens are keyed by instance plus TokenID. This means several tokens may sit on the
			// same NodeID at once, since NodeID is not part of the key.
			addColumn(BPM_Token, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Token, "OID", "OID", 1010, 0);
			addColumn(BPM_Token, "TokenID", "TokenID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Token, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_Token, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_Token, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_Token, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_Token, "InstanceID", "InstanceID");
		}
		{
			// 步骤信息回滚令牌表——BPM_TokenRB
			MetaTable BPM_TokenRB = createTable(BPMDao, "BPM_TokenRB", "BPM_TokenRB");
			// Rollback twin of BPM_Token, with key InstanceID, TokenID and TransactionID.
			addColumn(BPM_TokenRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TokenRB, "OID", "OID", 1010, 0);
			addColumn(BPM_TokenRB, "TokenID", "TokenID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TokenRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TokenRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_TokenRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_TokenRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_TokenRB, "InstanceID", "InstanceID");
		}
		{
			// 任务信息表——BPM_WorkitemInfo
			MetaTable BPM_WorkitemInfo = createTable(BPMDao, "BPM_WorkitemInfo", "BPM_WorkitemInfo");
			// Workitem info is keyed by InstanceID and WorkitemID. InlinePara further down is the
			// widest text column in this table, at length 4000.
			addColumn(BPM_WorkitemInfo, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemInfo, "OID", "OID", 1010, 0);
			addColumn(BPM_WorkitemInfo, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemInfo, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_WorkitemInfo, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_WorkitemInfo, "NodeKey", "NodeKey", 1002, 255);
			addColumn(BPM_WorkitemInfo, "FormKey", "FormKey", 1002, 255);
			addColumn(BPM_WorkitemInfo, "ParentWorkitemID", "ParentWorkitemID", 1010, 0);
			addColumn(BPM_WorkitemInfo, "PWorkitemID4Transfer", "PWorkitemID4Transfer", 1010, 0);
			addColumn(BPM_WorkitemInfo, "TransitTo", "TransitTo", 1001, 0);
			addColumn(BPM_WorkitemInfo, "backsiteWorkitemID", "backsiteWorkitemID", 1010, 0);
			addColumn(BPM_WorkitemInfo, "CountID", "CountID", 1001, 0);
			addColumn(BPM_WorkitemInfo, "bindOID", "bindOID", 1010, 0);
			addColumn(BPM_WorkitemInfo, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_WorkitemInfo, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_WorkitemInfo, "InlinePara", "InlinePara", 1002, 4000);
			addIndex(BPM_WorkitemInfo, "InstanceID", "InstanceID");
			// This is the only table in this object with two indexes. The RB twin below builds
			// only the InstanceID one, so lookups by WorkitemID on the rollback table have no
			// index of their own here.
			addIndex(BPM_WorkitemInfo, "WorkitemID", "WorkitemID");
		}
		{
			// 任务信息回滚表——BPM_WORKITEMINFORB
			MetaTable BPM_WorkitemInfoRB = createTable(BPMDao, "BPM_WorkitemInfoRB", "BPM_WorkitemInfoRB");
			// The rollback twin lists bindOID before CountID, the reverse of BPM_WorkitemInfo;
			// column order follows the order of the addColumn calls.
			addColumn(BPM_WorkitemInfoRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemInfoRB, "OID", "OID", 1010, 0);
			addColumn(BPM_WorkitemInfoRB, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemInfoRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemInfoRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_WorkitemInfoRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_WorkitemInfoRB, "NodeKey", "NodeKey", 1002, 255);
			addColumn(BPM_WorkitemInfoRB, "FormKey", "FormKey", 1002, 255);
			addColumn(BPM_WorkitemInfoRB, "ParentWorkitemID", "ParentWorkitemID", 1010, 0);
			addColumn(BPM_WorkitemInfoRB, "PWorkitemID4Transfer", "PWorkitemID4Transfer", 1010, 0);
			addColumn(BPM_WorkitemInfoRB, "TransitTo", "TransitTo", 1001, 0);
			addColumn(BPM_WorkitemInfoRB, "backsiteWorkitemID", "backsiteWorkitemID", 1010, 0);
			addColumn(BPM_WorkitemInfoRB, "bindOID", "bindOID", 1010, 0);
			addColumn(BPM_WorkitemInfoRB, "CountID", "CountID", 1001, 0);
			addColumn(BPM_WorkitemInfoRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_WorkitemInfoRB, "InlinePara", "InlinePara", 1002, 4000);

			addIndex(BPM_WorkitemInfoRB, "InstanceID", "InstanceID");
		}
		{
			// 事件数据表——BPM_EventLog
			MetaTable BPM_EventLog = createTable(BPMDao, "BPM_EventLog", "BPM_EventLog");
			// Event log rows are keyed by InstanceID plus LogID; EventTime and the operator
			// columns are plain data, so two events at the same time stay distinct through their
			// LogID.
			addColumn(BPM_EventLog, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_EventLog, "OID", "OID", 1010, 0);
			addColumn(BPM_EventLog, "LogID", "LogID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_EventLog, "EventTime", "EventTime", 1004, 0);
			addColumn(BPM_EventLog, "ActionType", "ActionType", 1001, 0);
			addColumn(BPM_EventLog, "Name", "Name", 1002, 255);
			addColumn(BPM_EventLog, "Soperator", "Soperator", 1010, 0);
			addColumn(BPM_EventLog, "Toperator", "Toperator", 1010, 0);
			addColumn(BPM_EventLog, "UserInfo", "UserInfo", 1002, 255);
			addIndex(BPM_EventLog, "InstanceID", "InstanceID");
		}
		{
			// 审核结果变更表——BPM_AuditRetLog
			MetaTable BPM_AuditRetLog = createTable(BPMDao, "BPM_AuditRetLog", "BPM_AuditRetLog");
			// The key is InstanceID plus UserID, so each user holds at most one audit-result row
			// per instance. WorkitemID is stored but is not part of the key.
			addColumn(BPM_AuditRetLog, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_AuditRetLog, "OID", "OID", 1010, 0);
			addColumn(BPM_AuditRetLog, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_AuditRetLog, "UserID", "UserID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_AuditRetLog, "AuditResult", "AuditResult", 1001, 0);
			addColumn(BPM_AuditRetLog, "UserInfo", "UserInfo", 1002, 255);
			addColumn(BPM_AuditRetLog, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_AuditRetLog, "InlineNodeID", "InlineNodeID", 1001, 0);
			addIndex(BPM_AuditRetLog, "InstanceID", "InstanceID");
		}
		{
			// 转移信息表——BPM_TransitTo
			MetaTable BPM_TransitTo = createTable(BPMDao, "BPM_TransitTo", "BPM_TransitTo");
			// InstanceID is not in the primary key here; rows are identified by the pair
			// WorkitemID and transitToWorkitem. The InstanceID index below still exists for
			// lookups by instance.
			addColumn(BPM_TransitTo, "InstanceID", "InstanceID", 1010, 0);
			addColumn(BPM_TransitTo, "OID", "OID", 1010, 0);
			addColumn(BPM_TransitTo, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TransitTo, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_TransitTo, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_TransitTo, "transitToWorkitem", "transitToWorkitem", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TransitTo, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_TransitTo, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_TransitTo, "InstanceID", "InstanceID");
		}
		{
			// 转移信息回滚表——BPM_TransitToRB
			MetaTable BPM_TransitToRB = createTable(BPMDao, "BPM_TransitToRB", "BPM_TransitToRB");
			// Rollback twin of BPM_TransitTo, keyed by WorkitemID, transitToWorkitem and
			// TransactionID; InstanceID again stays outside the key.
			addColumn(BPM_TransitToRB, "InstanceID", "InstanceID", 1010, 0);
			addColumn(BPM_TransitToRB, "OID", "OID", 1010, 0);
			addColumn(BPM_TransitToRB, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TransitToRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_TransitToRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_TransitToRB, "transitToWorkitem", "transitToWorkitem", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TransitToRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TransitToRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_TransitToRB, "InstanceID", "InstanceID");
		}
		{
			// 审核日志数据表——BPM_Log
			MetaTable BPM_Log = createTable(BPMDao, "BPM_Log", "BPM_Log");
			// Audit log rows are keyed by InstanceID and LogID. LogIndex is a separate non-key
			// column, so two rows may share a LogIndex as long as their LogID differs.
			addColumn(BPM_Log, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Log, "OID", "OID", 1010, 0);
			addColumn(BPM_Log, "LogID", "LogID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Log, "LogIndex", "LogIndex", 1001, 0);
			addColumn(BPM_Log, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_Log, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_Log, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_Log, "WorkitemName", "WorkitemName", 1002, 255);
			addColumn(BPM_Log, "WorkitemState", "WorkitemState", 1001, 0);
			addColumn(BPM_Log, "CreateTime", "CreateTime", 1004, 0);
			addColumn(BPM_Log, "FinishTime", "FinishTime", 1004, 0);
			addColumn(BPM_Log, "OperatorID", "OperatorID", 1010, 0);
			addColumn(BPM_Log, "AuditResult", "AuditResult", 1001, 0);
			// UserInfo is widened to 4000 here, while UserInfo in BPM_EventLog, BPM_AuditRetLog
			// and WF_Delegate is 255.
			addColumn(BPM_Log, "UserInfo", "UserInfo", 1002, 4000);
			addColumn(BPM_Log, "ResultInfo", "ResultInfo", 1002, 255);
			addColumn(BPM_Log, "LaunchInfo", "LaunchInfo", 1002, 255);
			addColumn(BPM_Log, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_Log, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_Log, "ParentWorkitemID", "ParentWorkitemID", 1010, 0);
			addIndex(BPM_Log, "InstanceID", "InstanceID");
		}
		{
			// 审核日志回滚表——BPM_LogRB
			MetaTable BPM_LogRB = createTable(BPMDao, "BPM_LogRB", "BPM_LogRB");
			// Rollback twin of BPM_Log. It keeps the same column order but adds TransactionID to
			// the key further down.
			addColumn(BPM_LogRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_LogRB, "OID", "OID", 1010, 0);
			addColumn(BPM_LogRB, "LogID", "LogID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_LogRB, "LogIndex", "LogIndex", 1001, 0);
			addColumn(BPM_LogRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_LogRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_LogRB, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_LogRB, "WorkitemName", "WorkitemName", 1002, 255);
			addColumn(BPM_LogRB, "WorkitemState", "WorkitemState", 1001, 0);
			addColumn(BPM_LogRB, "CreateTime", "CreateTime", 1004, 0);
			addColumn(BPM_LogRB, "FinishTime", "FinishTime", 1004, 0);
			addColumn(BPM_LogRB, "OperatorID", "OperatorID", 1010, 0);
			addColumn(BPM_LogRB, "AuditResult", "AuditResult", 1001, 0);
			addColumn(BPM_LogRB, "UserInfo", "UserInfo", 1002, 4000);
			addColumn(BPM_LogRB, "ResultInfo", "ResultInfo", 1002, 255);
			addColumn(BPM_LogRB, "LaunchInfo", "LaunchInfo", 1002, 255);
			addColumn(BPM_LogRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_LogRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_LogRB, "ParentWorkitemID", "ParentWorkitemID", 1010, 0);
			addIndex(BPM_LogRB, "InstanceID", "InstanceID");
		}
		{
			// 定时事件数据表——BPM_TimerEvent
			MetaTable BPM_TimerEvent = createTable(BPMDao, "BPM_TimerEvent", "BPM_TimerEvent");
			// Timer events share BPM_Node's three-column key, so each node of an instance holds at
			// most one pending timer-event row.
			addColumn(BPM_TimerEvent, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEvent, "OID", "OID", 1010, 0);
			addColumn(BPM_TimerEvent, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEvent, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEvent, "EventTime", "EventTime", 1004, 0);
			addColumn(BPM_TimerEvent, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_TimerEvent, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_TimerEvent, "InstanceID", "InstanceID");
		}
		{
			// 定时事件回滚表——BPM_TimerEventRB
			MetaTable BPM_TimerEventRB = createTable(BPMDao, "BPM_TimerEventRB", "BPM_TimerEventRB");
			// Rollback twin with TransactionID as the fourth key column.
			addColumn(BPM_TimerEventRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEventRB, "OID", "OID", 1010, 0);
			addColumn(BPM_TimerEventRB, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEventRB, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEventRB, "EventTime", "EventTime", 1004, 0);
			addColumn(BPM_TimerEventRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_TimerEventRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_TimerEventRB, "InstanceID", "InstanceID");
		}
		{
			// 持有(HOLD)实例数据表——BPM_FOCUSINSTANCE
			MetaTable BPM_FocusInstance = createTable(BPMDao, "BPM_FocusInstance", "BPM_FocusInstance");
			// The key pairs the instance with FocusInstanceID, so one instance can hold several
			// other instances, one row each.
			addColumn(BPM_FocusInstance, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusInstance, "OID", "OID", 1010, 0);
			addColumn(BPM_FocusInstance, "FocusInstanceID", "FocusInstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusInstance, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_FocusInstance, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_FocusInstance, "InstanceSyncState", "InstanceSyncState", 1001, 0);
			addColumn(BPM_FocusInstance, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_FocusInstance, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_FocusInstance, "InstanceID", "InstanceID");
		}
		{
			// 持有(HOLD)实例回滚表——BPM_FOCUSINSTANCERB
			MetaTable BPM_FocusInstanceRB = createTable(BPMDao, "BPM_FocusInstanceRB", "BPM_FocusInstanceRB");
			// Rollback twin of BPM_FocusInstance; TransactionID is the third key column.
			addColumn(BPM_FocusInstanceRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusInstanceRB, "OID", "OID", 1010, 0);
			addColumn(BPM_FocusInstanceRB, "FocusInstanceID", "FocusInstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusInstanceRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_FocusInstanceRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_FocusInstanceRB, "InstanceSyncState", "InstanceSyncState", 1001, 0);
			addColumn(BPM_FocusInstanceRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_FocusInstanceRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_FocusInstanceRB, "InstanceID", "InstanceID");
		}
		{
			// 被持有(BE HOLDED)实例数据表——BPM_FOCUSEDINSTANCE
			MetaTable BPM_FocusedInstance = createTable(BPMDao, "BPM_FocusedInstance", "BPM_FocusedInstance");
			// Mirror of BPM_FocusInstance seen from the other side: keyed by InstanceID and
			// FocusedInstanceID, with SyncTriggerType in place of the node columns.
			addColumn(BPM_FocusedInstance, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusedInstance, "OID", "OID", 1010, 0);
			addColumn(BPM_FocusedInstance, "FocusedInstanceID", "FocusedInstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusedInstance, "SyncTriggerType", "SyncTriggerType", 1001, 0);
			addColumn(BPM_FocusedInstance, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_FocusedInstance, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_FocusedInstance, "InstanceID", "InstanceID");
		}
		{
			// 被持有(BE HOLDED)实例回滚表——BPM_FOCUSEDINSTANCERB
			MetaTable BPM_FocusedInstanceRB = createTable(BPMDao, "BPM_FocusedInstanceRB", "BPM_FocusedInstanceRB");
			// Rollback twin with key InstanceID, FocusedInstanceID and TransactionID.
			addColumn(BPM_FocusedInstanceRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusedInstanceRB, "OID", "OID", 1010, 0);
			addColumn(BPM_FocusedInstanceRB, "FocusedInstanceID", "FocusedInstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_FocusedInstanceRB, "SyncTriggerType", "SyncTriggerType", 1001, 0);
			addColumn(BPM_FocusedInstanceRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_FocusedInstanceRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_FocusedInstanceRB, "InstanceID", "InstanceID");
		}
		{
			// 事务数据表——BPM_Transaction
			MetaTable BPM_Transaction = createTable(BPMDao, "BPM_Transaction", "BPM_Transaction");
			// Keyed by InstanceID and TransactionID, so each transaction number appears at most
			// once per instance. The RB tables use this same TransactionID column in their keys.
			addColumn(BPM_Transaction, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Transaction, "OID", "OID", 1010, 0);
			addColumn(BPM_Transaction, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Transaction, "WorkitemID", "WorkitemID", 1010, 0);
			addColumn(BPM_Transaction, "OperatorID", "OperatorID", 1010, 0);
			addColumn(BPM_Transaction, "WorkitemRevoke", "WorkitemRevoke", 1001, 0);
			// The column key is "fieldKey" while its database column name is "FieldKey"; code that
			// looks this column up by key must use the lower-case form.
			addColumn(BPM_Transaction, "fieldKey", "FieldKey", 1002, 255);
			addColumn(BPM_Transaction, "fieldValue", "fieldValue", 1002, 255);
			addColumn(BPM_Transaction, "statusValue", "statusValue", 1001, 0);
			addIndex(BPM_Transaction, "InstanceID", "InstanceID");
		}
		{
			// 代理关系表——WF_Delegate
			MetaTable WF_Delegate = createTable(BPMDao, "WF_Delegate", "WF_Delegate");
			// This table has a single-column key, DelegateID, and no InstanceID or OID column, so
			// its rows are not tied to any process instance.
			addColumn(WF_Delegate, "DelegateID", "DelegateID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_Delegate, "DelegateType", "DelegateType", 1001, 0);
			addColumn(WF_Delegate, "SrcOperatorID", "SrcOperatorID", 1001, 0);
			addColumn(WF_Delegate, "TgtOperatorID", "TgtOperatorID", 1001, 0);
			addColumn(WF_Delegate, "CreaterID", "CreaterID", 1001, 0);
			addColumn(WF_Delegate, "ObjectType", "ObjectType", 1001, 0);
			addColumn(WF_Delegate, "ObjectKey", "ObjectKey", 1002, 255);
			addColumn(WF_Delegate, "NodeKey", "NodeKey", 1002, 255);
			addColumn(WF_Delegate, "StartTime", "StartTime", 1004, 0);
			addColumn(WF_Delegate, "EndTime", "EndTime", 1004, 0);
			addColumn(WF_Delegate, "AlwaysValid", "AlwaysValid", 1001, 0);
			addColumn(WF_Delegate, "Enable", "Enable", 1001, 0);
			addColumn(WF_Delegate, "AutoRetreat", "AutoRetreat", 1001, 0);
			addColumn(WF_Delegate, "UserInfo", "UserInfo", 1002, 255);		
			// One composite index over three columns, named with the table's index prefix plus
			// "Time". Its column order is StartTime, AlwaysValid, EndTime, as written in the
			// comma-separated string.
			addIndex(WF_Delegate, "Time", "StartTime,AlwaysValid,EndTime");
		}
		{
			// 定时事件触发信息——BPM_Timer
			MetaTable BPM_Timer = createTable(BPMDao, "BPM_Timer", "BPM_Timer");
			// The key adds the text column ItemKey to the node key, so one node can carry several
			// timer rows, one per ItemKey.
			addColumn(BPM_Timer, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Timer, "OID", "OID", 1010, 0);
			addColumn(BPM_Timer, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Timer, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Timer, "ItemKey", "ItemKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_Timer, "TriggerTime", "TriggerTime", 1004, 0);
			// The index key is "InstanceID" but it covers three columns, InstanceID, InlineNodeID
			// and NodeID; the index name does not reflect every indexed column.
			addIndex(BPM_Timer, "InstanceID", "InstanceID,InlineNodeID,NodeID");
		}	
		{
			//定时事件任务触发信息——BPM_WorkitemTimer
			MetaTable BPM_WorkitemTimer = createTable(BPMDao, "BPM_WorkitemTimer", "BPM_WorkitemTimer");
			// Workitem timers are keyed by WorkitemID and ItemKey only. InstanceID and OID are
			// stored as plain data.
			addColumn(BPM_WorkitemTimer, "InstanceID", "InstanceID", 1010, 0);
			addColumn(BPM_WorkitemTimer, "OID", "OID", 1010, 0);
			addColumn(BPM_WorkitemTimer, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_WorkitemTimer, "ItemKey", "ItemKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_WorkitemTimer, "TriggerTime", "TriggerTime", 1004, 0);
			addIndex(BPM_WorkitemTimer, "WorkitemID", "WorkitemID");
		}	
		{
			// 状态信息回滚表——BPM_StateRB
			MetaTable BPM_StateRB = createTable(BPMDao, "BPM_StateRB", "BPM_StateRB");
			// The rollback table appears before BPM_State here. Its key is InstanceID, OperatorID,
			// WorkitemID, OperationNodeID and TransactionID, one column more than BPM_State.
			addColumn(BPM_StateRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_StateRB, "OID", "OID", 1010, 0);
			addColumn(BPM_StateRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_StateRB, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_StateRB, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_StateRB, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_StateRB, "OperationNodeID", "OperationNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_StateRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_StateRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_StateRB, "InstanceID", "InstanceID");
		}
		{
			// 状态信息表——BPM_State
			MetaTable BPM_State = createTable(BPMDao, "BPM_State", "BPM_State");
			// InlineNodeID and NodeID are not key columns. A state row is identified by instance,
			// operator, workitem and OperationNodeID.
			addColumn(BPM_State, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_State, "OID", "OID", 1010, 0);
			addColumn(BPM_State, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_State, "NodeID", "NodeID", 1001, 0);
			addColumn(BPM_State, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_State, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_State, "OperationNodeID", "OperationNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_State, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_State, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addIndex(BPM_State, "InstanceID", "InstanceID");
		}
		{
			// 审核迁移信息表——BPM_Migration
			MetaTable BPM_Migration = createTable(BPMDao, "BPM_Migration", "BPM_Migration");
			// Unlike the other blocks, this table's columns come from initColumn, which may also
			// read extra columns from the factory's settings. No primary key or index is set for
			// it here.
			initColumn(factory, BPM_Migration);
		}
		{
			//直接迁移表，用于在直接迁移时通过审核事务回滚跳过的流程
			MetaTable BPM_DirectTransition = createTable(BPMDao, "BPM_DirectTransition", "BPM_DirectTransition");
			// This table and the blocks after it add no index, so they carry only whatever index
			// collection MetaTable holds by default.
			addColumn(BPM_DirectTransition, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransition, "OID", "OID", 1010, 0);
			addColumn(BPM_DirectTransition, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransition, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransition, "TgtNodeID", "TgtNodeID", 1001, 0);
			addColumn(BPM_DirectTransition, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_DirectTransition, "AssistTransactionID", "AssistTransactionID", 1001, 0);
		}
		{
			//用于对直接迁移表进行审核事务回滚
			MetaTable BPM_DirectTransitionRB = createTable(BPMDao, "BPM_DirectTransitionRB", "BPM_DirectTransitionRB");
			// Rollback twin of BPM_DirectTransition with TransactionID added to its three-column
			// key. TgtNodeID follows TransactionID in column order here.
			addColumn(BPM_DirectTransitionRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransitionRB, "OID", "OID", 1010, 0);
			addColumn(BPM_DirectTransitionRB, "InlineNodeID", "InlineNodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransitionRB, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransitionRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_DirectTransitionRB, "TgtNodeID", "TgtNodeID", 1001, 0);
			addColumn(BPM_DirectTransitionRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
		}
		{
			// 流程附加信息表—— BPM_AttachmentInfo
			MetaTable BPM_Attachment = createTable(BPMDao, "BPM_AttachmentInfo", "BPM_AttachmentInfo");
			addColumn(BPM_Attachment, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Attachment, "OID", "OID", 1010, 0);
			// AttachmentKey is part of the primary key and is limited to length 64, shorter than
			// the 255 used for most text columns, so one instance holds one row per attachment
			// key.
			addColumn(BPM_Attachment, "AttachmentKey", "AttachmentKey", 1002, 64).setPrimaryKey(true);
			addColumn(BPM_Attachment, "AttachmentInfo", "AttachmentInfo", 1002, 255);
			addColumn(BPM_Attachment, "AttachmentPara", "AttachmentPara", 1002, 255);
			addColumn(BPM_Attachment, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_Attachment, "AssistTransactionID", "AssistTransactionID", 1001, 0);
		}
		{
			// 流程附加信息回滚表—— BPM_AttachmentInfoRB
			MetaTable BPM_AttachmentRB = createTable(BPMDao, "BPM_AttachmentInfoRB", "BPM_AttachmentInfoRB");
			// Rollback twin of the attachment table, keyed by InstanceID, AttachmentKey and
			// TransactionID.
			addColumn(BPM_AttachmentRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_AttachmentRB, "OID", "OID", 1010, 0);
			addColumn(BPM_AttachmentRB, "AttachmentKey", "AttachmentKey", 1002, 64).setPrimaryKey(true);
			addColumn(BPM_AttachmentRB, "AttachmentInfo", "AttachmentInfo", 1002, 255);
			addColumn(BPM_AttachmentRB, "AttachmentPara", "AttachmentPara", 1002, 255);
			addColumn(BPM_AttachmentRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_AttachmentRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
		}
		{
			// 执行人员变化表
			MetaTable BPM_NodeParticipator = createTable(BPMDao, "BPM_NodeParticipator", "BPM_NodeParticipator");
			// The key is InstanceID, NodeID and OperatorID; InlineNodeID is plain data here,
			// unlike BPM_Node where it is a key column.
			addColumn(BPM_NodeParticipator, "InstanceID", "InstanceID", 1010, 0)
					.setPrimaryKey(true);
			addColumn(BPM_NodeParticipator, "OID", "OID", 1010, 0);
			addColumn(BPM_NodeParticipator, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipator, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipator, "NextOperatorID", "NextOperatorID", 1010, 0);
			addColumn(BPM_NodeParticipator, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_NodeParticipator, "TransactionID", "TransactionID", 1001, 0);
			addColumn(BPM_NodeParticipator, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_NodeParticipator, "WorkitemID", "WorkitemID", 1010, 0);
		}
		{
			// 执行人员变化回滚表
			MetaTable BPM_NodeParticipatorRB = createTable(BPMDao, "BPM_NodeParticipatorRB", "BPM_NodeParticipatorRB");
			// Rollback twin with TransactionID as the fourth key column.
			addColumn(BPM_NodeParticipatorRB, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipatorRB, "OID", "OID", 1010, 0);
			addColumn(BPM_NodeParticipatorRB, "NodeID", "NodeID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipatorRB, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipatorRB, "NextOperatorID", "NextOperatorID", 1010, 0);
			addColumn(BPM_NodeParticipatorRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(BPM_NodeParticipatorRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_NodeParticipatorRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(BPM_NodeParticipatorRB, "WorkitemID", "WorkitemID", 1010, 0);
		}
		{
			// 引用文档表——BPM_RefDoc
			MetaTable BPM_RefDoc = createTable(BPMDao, "BPM_RefDoc", "BPM_RefDoc");
			// Each instance can hold one row per RefKey; RefOID stores the referenced object's
			// OID.
			addColumn(BPM_RefDoc, "InstanceID", "InstanceID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_RefDoc, "OID", "OID", 1010, 0);
			addColumn(BPM_RefDoc, "RefKey", "RefKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_RefDoc, "RefOID", "RefOID", 1010, 0);
			
		}
		
		{
			/*流程热部署切换表——BPM_HotDeploy*/
			MetaTable BPM_HotDeploy = createTable(BPMDao, "BPM_HotDeploy", "BPM_HotDeploy");
			// The key is FormKey, HotDeployID and DataObjectKey, none of which is InstanceID or
			// OID, so rows describe deployments rather than running instances.
			addColumn(BPM_HotDeploy, "FormKey", "FormKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_HotDeploy, "HotDeployID", "HotDeployID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_HotDeploy, "DataObjectKey", "DataObjectKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_HotDeploy, "ProcessKey", "ProcessKey", 1002, 255);
			// The column key is "VERID" while the database column name is "VerID"; lookups by key
			// use the upper-case form.
			addColumn(BPM_HotDeploy, "VERID", "VerID", 1001, 0);
			addColumn(BPM_HotDeploy, "ProcessMapInfo", "ProcessMapInfo", 1002, 255);
		}
		
		{
			/*
			 * 用于保存流程热部署的流程定义信息
			 */
			MetaTable BPM_Process = createTable(BPMDao, "BPM_Process","BPM_Process");
			// Definitions are keyed by OID, ProcessKey and VERID together, so several versions of
			// one ProcessKey can be stored side by side.
			addColumn(BPM_Process, "OID", "OID", 1010, 0).setPrimaryKey(true);
			addColumn(BPM_Process, "ProcessKey", "ProcessKey", 1002, 255).setPrimaryKey(true);
			addColumn(BPM_Process, "VERID", "VerID", 1001, 0).setPrimaryKey(true);
			addColumn(BPM_Process, "Caption", "Caption", 1002, 255);
			addColumn(BPM_Process, "Defination", "Defination", 1011, 0);
			addColumn(BPM_Process, "AlreadyDeploy", "AlreadyDeploy", 1001, 0);
		}
		
		// Runs only after every table, column and index above has been added. A new table belongs
		// above this call so that it is in place when post-processing runs.
		BPMDao.doPostProcess(0, null);
		return BPMDao;
	}

	/**
	 * Fills the migration table in two stages. First come six fixed columns, all with type code
	 * 1010 and length 0. Then, only when the factory has a setting and that setting has a BPM
	 * part, one column is added for each entry in the configured table. When either lookup returns
	 * null, the table keeps just the six fixed columns. The factory call at each stage may throw,
	 * and the exception reaches getBPMDataObject's caller.
	 */
	private final static void initColumn(IMetaFactory factory, MetaTable BPM_Migration) throws Throwable {
		addColumn(BPM_Migration, "OID", "OID", 1010, 0);
		addColumn(BPM_Migration, "SOID", "SOID", 1010, 0);
		addColumn(BPM_Migration, "VERID", "VERID", 1010, 0);
		addColumn(BPM_Migration, "DVERID", "DVERID", 1010, 0);
		addColumn(BPM_Migration, "POID", "POID", 1010, 0);
		addColumn(BPM_Migration, "BOID", "BOID", 1010, 0);

		// Both null checks end the method quietly instead of failing, so a factory without
		// settings still yields a usable BPM data object.
		MetaSetting setting = factory.getSetting();
		if (setting == null) {
			return;
		}
		MetaBPMSetting bs = setting.getBPMSetting();
		if (bs == null) {
			return;
		}
		// The configured columns are iterated in the order the returned table yields them, and
		// each is appended after the six fixed columns. A configured key that repeats a fixed one,
		// such as "OID", is still passed to add.
		MetaBPMMTable table = bs.getBPMMTable(factory);
		for (MetaBPMMColumn column : table) {
			// Each configured column is copied into a fresh MetaColumn instead of being added
			// directly. Only the eight fields set below are copied; unlike addColumn, this path
			// does not call setAutoGen(true) or set a description.
			MetaColumn c = new MetaColumn();
			c.setCaption(column.getCaption());
			c.setKey(column.getKey());
			c.setDataType(column.getDataType());
			c.setDBColumnName(column.getDBColumnName());
			c.setDefaultValue(column.getDefaultValue());
			c.setLength(column.getLength());
			c.setPrecision(column.getPrecision());
			c.setScale(column.getScale());

			// Columns are appended directly to the table with add, bypassing addColumn and its
			// defaults.
			BPM_Migration.add(c);
		}

	}

	/**
	 * Builds the separate "Workitem" data object without any factory input, so its layout is fixed
	 * and it throws only MetaException. Like the BPM builder, it returns a new object on every
	 * call and runs doPostProcess once at the end.
	 */
	public static final MetaDataObject getWorkitemDataObject() throws MetaException {
		/* Workitem                             任务数据对象 */
		MetaDataObject workitemDao = createMetaDataObject("Workitem");
		/* Workitem         任务数据表 */
		{
			MetaTable WF_workitem = createTable(workitemDao, "WF_Workitem", "WF_Workitem");
			// As with BPM_Instance, this table's mode is set back from createTable's default 1 to
			// 0; the other three tables in this object keep mode 1.
			WF_workitem.setTableMode(0);
			// Workitems are keyed by WorkitemID alone, unlike the BPM tables where InstanceID
			// leads the key.
			addColumn(WF_workitem, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_workitem, "OID", "OID", 1010, 0);
			addColumn(WF_workitem, "WorkitemName", "WorkitemName", 1002, 255);
			addColumn(WF_workitem, "WorkitemState", "WorkitemState", 1001, 0);
			addColumn(WF_workitem, "CreateTime", "CreateTime", 1004, 0);
			addColumn(WF_workitem, "FinishTime", "FinishTime", 1004, 0);
			addColumn(WF_workitem, "OperatorID", "OperatorID", 1010, 0);
			addColumn(WF_workitem, "SrcOperatorID", "SrcOperatorID", 1010, 0);
			addColumn(WF_workitem, "TransferType", "TransferType", 1001, 0);
			addColumn(WF_workitem, "AuditResult", "AuditResult", 1001, 0);
			// UserInfo is 4000 long here and in the RB twin, matching BPM_Log's UserInfo.
			addColumn(WF_workitem, "UserInfo", "UserInfo", 1002, 4000);
			addColumn(WF_workitem, "ResultInfo", "ResultInfo", 1002, 255);
			addColumn(WF_workitem, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(WF_workitem, "NodeID", "NodeID", 1001, 0);
			addColumn(WF_workitem, "NodeKey", "NodeKey", 1002, 255);
			addColumn(WF_workitem, "NodeType", "NodeType", 1001, 0);
			addColumn(WF_workitem, "TransitTo", "TransitTo", 1001, 0);
			addColumn(WF_workitem, "backsiteWorkitemID", "backsiteWorkitemID", 1010, 0);
			addColumn(WF_workitem, "LaunchInfo", "LaunchInfo", 1002, 255);
			addColumn(WF_workitem, "TransactionID", "TransactionID", 1001, 0);
			addColumn(WF_workitem, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(WF_workitem, "LogID", "LogID", 1001, 0);
			addColumn(WF_workitem, "ParentAuditResult", "ParentAuditResult", 1001, 0);
			addColumn(WF_workitem, "AlreadyReturn", "AlreadyReturn", 1001, 0);
			addColumn(WF_workitem, "AlreadyRevoke", "AlreadyRevoke", 1001, 0);
			addColumn(WF_workitem, "MarkState", "MarkState", 1001, 0);
		}
		{
			/* Workitem         任务数据回滚表  为任务事务回滚做准备*/
			MetaTable WF_workitemRB = createTable(workitemDao, "WF_WorkitemRB", "WF_WorkitemRB");
			// Rollback twin of WF_Workitem with the same columns in the same order except NodeKey,
			// which this table does not add.
			addColumn(WF_workitemRB, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_workitemRB, "OID", "OID", 1010, 0);
			addColumn(WF_workitemRB, "WorkitemName", "WorkitemName", 1002, 255);
			addColumn(WF_workitemRB, "WorkitemState", "WorkitemState", 1001, 0);
			addColumn(WF_workitemRB, "CreateTime", "CreateTime", 1004, 0);
			addColumn(WF_workitemRB, "FinishTime", "FinishTime", 1004, 0);
			addColumn(WF_workitemRB, "OperatorID", "OperatorID", 1010, 0);
			addColumn(WF_workitemRB, "SrcOperatorID", "SrcOperatorID", 1010, 0);
			addColumn(WF_workitemRB, "TransferType", "TransferType", 1001, 0);
			addColumn(WF_workitemRB, "AuditResult", "AuditResult", 1001, 0);
			addColumn(WF_workitemRB, "UserInfo", "UserInfo", 1002, 4000);
			addColumn(WF_workitemRB, "ResultInfo", "ResultInfo", 1002, 255);
			addColumn(WF_workitemRB, "InlineNodeID", "InlineNodeID", 1001, 0);
			addColumn(WF_workitemRB, "NodeID", "NodeID", 1001, 0);
			addColumn(WF_workitemRB, "NodeType", "NodeType", 1001, 0);
			addColumn(WF_workitemRB, "TransitTo", "TransitTo", 1001, 0);
			addColumn(WF_workitemRB, "backsiteWorkitemID", "backsiteWorkitemID", 1010, 0);
			addColumn(WF_workitemRB, "LaunchInfo", "LaunchInfo", 1002, 255);
			// TransactionID becomes the second key column, so one workitem can have one rollback
			// row per transaction.
			addColumn(WF_workitemRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(WF_workitemRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(WF_workitemRB, "LogID", "LogID", 1001, 0);
			addColumn(WF_workitemRB, "ParentAuditResult", "ParentAuditResult", 1001, 0);
			addColumn(WF_workitemRB, "AlreadyReturn", "AlreadyReturn", 1001, 0);
			addColumn(WF_workitemRB, "AlreadyRevoke", "AlreadyRevoke", 1001, 0);
			addColumn(WF_workitemRB, "MarkState", "MarkState", 1001, 0);

			// The index key "WorkitemID" covers the first key column, which matches lookups by
			// workitem across all its transactions.
			addIndex(WF_workitemRB, "WorkitemID", "WorkitemID");
		}
		{
			/* PARTICIPATORRB */
			MetaTable WF_ParticipatorRB = createTable(workitemDao, "WF_ParticipatorRB", "WF_ParticipatorRB");
			// The key is WorkitemID, OperatorID and TransactionID. It is declared before the live
			// WF_Participator table, and its column order otherwise matches that table.
			addColumn(WF_ParticipatorRB, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_ParticipatorRB, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_ParticipatorRB, "OID", "OID", 1010, 0);
			addColumn(WF_ParticipatorRB, "SrcOperatorID", "SrcOperatorID", 1010, 0);
			addColumn(WF_ParticipatorRB, "DelegateID", "DelegateID", 1010, 0);
			addColumn(WF_ParticipatorRB, "TransactionID", "TransactionID", 1001, 0).setPrimaryKey(true);
			addColumn(WF_ParticipatorRB, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(WF_ParticipatorRB, "Visible", "Visible", 1001, 0);
			addColumn(WF_ParticipatorRB, "CreateTime", "CreateTime", 1004, 0);

			addIndex(WF_ParticipatorRB, "WorkitemID", "WorkitemID");
		}
		{
			/* PARTICIPATOR */
			MetaTable WF_Participator = createTable(workitemDao, "WF_Participator", "WF_Participator");
			// Participators are keyed by WorkitemID and OperatorID, so each operator appears at
			// most once per workitem. DelegateID is a plain data column.
			addColumn(WF_Participator, "WorkitemID", "WorkitemID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_Participator, "OperatorID", "OperatorID", 1010, 0).setPrimaryKey(true);
			addColumn(WF_Participator, "OID", "OID", 1010, 0);
			addColumn(WF_Participator, "SrcOperatorID", "SrcOperatorID", 1010, 0);
			addColumn(WF_Participator, "DelegateID", "DelegateID", 1010, 0);
			addColumn(WF_Participator, "TransactionID", "TransactionID", 1001, 0);
			addColumn(WF_Participator, "AssistTransactionID", "AssistTransactionID", 1001, 0);
			addColumn(WF_Participator, "Visible", "Visible", 1001, 0);
			addColumn(WF_Participator, "CreateTime", "CreateTime", 1004, 0);

			addIndex(WF_Participator, "WorkitemID", "WorkitemID");
		}
		// Placed after all four tables are added, mirroring the BPM builder.
		workitemDao.doPostProcess(0, null);
		return workitemDao;
	}

	private static MetaDataObject createMetaDataObject(String mainTableKey) {
		MetaDataObject dataObject = new MetaDataObject();
		dataObject.setAutoGen(true);
		dataObject.setKey(mainTableKey);
		dataObject.setPrimaryType(0);
		MetaTableCollection tableCollection = new MetaTableCollection();
		dataObject.setCaption("");
		// The main-table key is the same string as the object key; no table created later in this
		// class uses that exact key.
		dataObject.setMainTableKey(mainTableKey);
		dataObject.setTableCollection(tableCollection);
		return dataObject;
	}

	/**
	 * Creates a table with an empty caption, no filter, source type 0 and table mode 1. It then
	 * adds the table to the data object's collection and returns whatever that collection's add
	 * returns. Callers keep only that returned value, so every later addColumn and addIndex call
	 * targets it.
	 */
	private static MetaTable createTable(MetaDataObject dataObject, String key, String dbTableName) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setCaption("");
		table.setDBTableName(dbTableName);
		table.setFilter(null);
		table.setSourceType(0);
		table.setTableMode(1);
		return dataObject.getTableCollection().add(table);
	}

	/**
	 * Creates a column with empty caption, default value and description, the given type code and
	 * length, and auto-generation on. The column is added to the table before it is returned.
	 * Because the caller gets the same object that was added, a chained setPrimaryKey(true)
	 * changes the column already held by the table.
	 */
	private static MetaColumn addColumn(MetaTable table, String key, String dbColumnName, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setCaption("");
		column.setDefaultValue("");
		column.setDescription("");
		column.setDBColumnName(dbColumnName);
		column.setDataType(dataType);
		// Length 0 is passed for every non-text column in this class; text columns pass 64, 255 or
		// 4000.
		column.setLength(length);
		column.setAutoGen(true);
		table.add(column);
		return column;
	}

	/**
	 * Adds one index to a table and returns it. The table's index collection is created on first
	 * use if it is missing, so the first call on a table attaches the collection and later calls
	 * reuse it. The columns argument is kept as one comma-separated string, such as
	 * "StartTime,AlwaysValid,EndTime", and is not split or checked against the table's columns
	 * here.
	 */
	private static MetaIndex addIndex(MetaTable table, String key, String columns) {
		MetaIndexCollection indexCollection = table.getIndexCollection();
		if (indexCollection == null) {
			indexCollection = new MetaIndexCollection();
			table.setIndexCollection(indexCollection);
		}
		MetaIndex index = new MetaIndex();
		// The index is added to the collection before its columns and key are set. This works
		// because the collection holds the same object that the next two lines then fill in.
		indexCollection.add(index);
		index.setColumns(columns);
		// The final key is the table's create-time index prefix followed by the given key. Two
		// tables can therefore both pass "InstanceID" and still end up with different index names
		// whenever their prefixes differ.
		index.setKey(table.getIndexPrefix4Create() + key);
		return index;
	}
}
