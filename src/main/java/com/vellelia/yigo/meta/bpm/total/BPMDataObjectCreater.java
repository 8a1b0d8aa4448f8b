/*
 * Builds two in-memory metadata data objects that describe the workflow engine's database tables:
 * one keyed "BPM" with instance, node, step, token, workitem, log, timer, subscription,
 * transaction, delegate, migration, attachment, participator and process tables, and one keyed
 * "Workitem" with workitem and participator tables. Both public builders follow the same steps:
 * createMetaDataObject makes an empty container, createTable appends each table, addColumn and
 * addIndex fill it, and doPostProcess runs last. Many tables come in pairs whose "RB" twin adds
 * TransactionID to the primary key, so it can hold one row per transaction. The migration table's
 * columns partly come from the BPM setting read through the factory.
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

/**
 * Stateless holder of static builder methods; it has no fields, so each call builds fresh objects
 * and calls do not share anything.
 */
public class BPMDataObjectCreater {

	/**
	 * Builds the "BPM" data object table by table in a fixed order and returns it after
	 * post-processing. The factory is used only by initColumn, to read extra migration columns
	 * from the settings. Type codes such as 1010, 1001, 1002, 1004 and 1011 are passed straight
	 * through to MetaColumn.setDataType; the length is non-zero only for code 1002 columns.
	 */
	public static final MetaDataObject getBPMDataObject(IMetaFactory fc) throws Throwable {
		// The same string "BPM" becomes both the data object key and its main table key inside
		// createMetaDataObject.
		MetaDataObject BPMDao = createMetaDataObject("BPM");

		// 工作流实例表
		MetaTable BPM_Instance = createTable(BPMDao, "BPM_Instance");
		// Overrides the table mode of 1 that createTable sets on every table; BPM_Instance is the
		// only table in this object that gets mode 0.
		BPM_Instance.setTableMode(0);

		// InstanceID is the whole key of the instance table; most tables below repeat InstanceID
		// as their first key column.
		addColumn(BPM_Instance, "InstanceID", 1010, 0).setPrimaryKey(true);
		// OID appears in almost every table built here, with the same type code 1010 as the ID
		// columns.
		addColumn(BPM_Instance, "OID", 1010, 0);
		//流程Key
		addColumn(BPM_Instance, "ProcessKey", 1002, 255);
		//流程版本号
		addColumn(BPM_Instance, "VerID", 1001, 0);
		//实例开始时间
		addColumn(BPM_Instance, "StartTime", 1004, 0);
		//实例结束时间
		addColumn(BPM_Instance, "EndTime", 1004, 0);
		//处理时长
		addColumn(BPM_Instance, "CostTime", 1010, 0);
		//实例状态
		addColumn(BPM_Instance, "InstanceState", 1001, 0);
		//流程表单Key
		addColumn(BPM_Instance, "FormKey", 1002, 255);
		//流程表单名称
		addColumn(BPM_Instance, "FormName", 1002, 255);
		
		// Uncommented string column of length 255, declared like FormKey and FormName.
		addColumn(BPM_Instance, "ObjectKey", 1002, 255);
		//流程启动方式
		addColumn(BPM_Instance, "InstanceMode", 1001, 0);
		//父实例ID,子流程中用到
		addColumn(BPM_Instance, "ParentInstanceID", 1010, 0);
		//步骤ID生成器
		addColumn(BPM_Instance, "StepIDSeed", 1001, 0);
		//待办号生成器
		addColumn(BPM_Instance, "TokenIDSeed", 1001, 0);
		//日志ID生成器
		addColumn(BPM_Instance, "LogSeed", 1001, 0);
		//日志二级标号生成器
		addColumn(BPM_Instance, "LogIndexSeed", 1001, 0);
		//事件ID生成器
		addColumn(BPM_Instance, "EventSeed", 1001, 0);
		//登记待办ID
		addColumn(BPM_Instance, "StateWorkitemID", 1010, 0);

		// Unlike the RB tables below, the instance table keeps TransactionID as a plain column,
		// not part of its key.
		addColumn(BPM_Instance, "TransactionID", 1001, 0);

		// TransitTo uses type code 1001 here, the same as the TransitTo columns of
		// BPM_WorkitemInfo and the workitem tables.
		addColumn(BPM_Instance, "TransitTo", 1001, 0);
		//会签标记字段
		addColumn(BPM_Instance, "TransWorkitem", 1010, 0);
		//工作流执行状态
		addColumn(BPM_Instance, "BPMState", 1001, 0);
		
		//启动流程人
		addColumn(BPM_Instance, "BeginOperatorID", 1010, 0);
		//单据状态
		addColumn(BPM_Instance, "DocState", 1001, 0);
		// The only index in this method built on OID; addIndex stores it under the table's index
		// prefix followed by "OID".
		addIndex(BPM_Instance, "OID", "OID");

		// 节点表
		MetaTable BPM_Node = createTable(BPMDao, "BPM_Node");
		//实例ID
		addColumn(BPM_Node, "InstanceID", 1010, 0).setPrimaryKey(true);
		//表单onedataobject OID
		addColumn(BPM_Node, "OID", 1010, 0);
		//内嵌节点ID
		addColumn(BPM_Node, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		//节点ID
		addColumn(BPM_Node, "NodeID", 1001, 0).setPrimaryKey(true);
		//内嵌版本号
		addColumn(BPM_Node, "InlineVersion", 1001, 0);
		//节点类型
		addColumn(BPM_Node, "NodeType", 1001, 0);
		//节点执行结果
		addColumn(BPM_Node, "Result", 1001, 0);
		//子流程节点类型下关联的子流程实例ID
		addColumn(BPM_Node, "SubInstanceID", 1010, 0);
		//关联待办ID
		addColumn(BPM_Node, "WorkitemID", 1010, 0);
		// Neither BPMState nor CountSeed has a key flag; both are plain integer-coded columns
		// carried over to BPM_NodeRB.
		addColumn(BPM_Node, "BPMState", 1001, 0);
		addColumn(BPM_Node, "CountSeed", 1001, 0);
		//与BPM_NodeRB的事务机制中用到
		addColumn(BPM_Node, "TransactionID", 1001, 0);
		//与BPM_NodeRB的事务机制中用到
		addColumn(BPM_Node, "assistTransactionID", 1001, 0);
		//节点输入数据
		addColumn(BPM_Node, "InputDatas", 1011, 0);
		// MessageCount is also repeated in BPM_NodeRB, so a change to either table's columns
		// should be made in both.
		addColumn(BPM_Node, "MessageCount", 1001, 0);
		//内嵌流程Key
		addColumn(BPM_Node, "InlineProcessKey", 1002, 255);
		// The key here is InstanceID, InlineNodeID and NodeID; this extra index covers the
		// InstanceID column alone.
		addIndex(BPM_Node, "InstanceID", "InstanceID");

		// 节点事务表
		MetaTable BPM_NodeRB = createTable(BPMDao, "BPM_NodeRB");
		// BPM_NodeRB repeats BPM_Node's columns, but TransactionID joins the key. For example,
		// node (InstanceID 7, InlineNodeID 0, NodeID 3) can exist only once in BPM_Node but twice
		// here, with TransactionID 1 and 2.
		addColumn(BPM_NodeRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_NodeRB, "OID", 1010, 0);
		addColumn(BPM_NodeRB, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_NodeRB, "NodeID", 1001, 0).setPrimaryKey(true);
		// The four key columns are InstanceID, InlineNodeID, NodeID and TransactionID.
		addColumn(BPM_NodeRB, "TransactionID", 1001, 0).setPrimaryKey(true);

		// The data columns from here on follow BPM_Node's list in the same order, without
		// TransactionID, which is already declared above as a key.
		addColumn(BPM_NodeRB, "InlineVersion", 1001, 0);
		addColumn(BPM_NodeRB, "NodeType", 1001, 0);
		addColumn(BPM_NodeRB, "Result", 1001, 0);
		addColumn(BPM_NodeRB, "SubInstanceID", 1010, 0);
		addColumn(BPM_NodeRB, "WorkitemID", 1010, 0);
		addColumn(BPM_NodeRB, "BPMState", 1001, 0);
		addColumn(BPM_NodeRB, "CountSeed", 1001, 0);
		addColumn(BPM_NodeRB, "assistTransactionID", 1001, 0);
		addColumn(BPM_NodeRB, "InputDatas", 1011, 0);
		addColumn(BPM_NodeRB, "MessageCount", 1001, 0);
		addColumn(BPM_NodeRB, "InlineProcessKey", 1002, 255);
		addIndex(BPM_NodeRB, "InstanceID", "InstanceID");

		// 步骤表
		MetaTable BPM_StepInfo = createTable(BPMDao, "BPM_StepInfo");
		//实例ID
		addColumn(BPM_StepInfo, "InstanceID", 1010, 0).setPrimaryKey(true);
		//表单onedataobject OID
		addColumn(BPM_StepInfo, "OID", 1010, 0);
		//步骤ID
		addColumn(BPM_StepInfo, "StepID", 1001, 0).setPrimaryKey(true);
		//步骤归属内嵌流程类型
		addColumn(BPM_StepInfo, "InlineNodeID", 1001, 0);
		//源节点ID
		addColumn(BPM_StepInfo, "SourceNodeID", 1001, 0);
		//目标节点ID
		addColumn(BPM_StepInfo, "TargetNodeID", 1001, 0);
		//与BPM_StepInfoRB的事务机制中用到
		addColumn(BPM_StepInfo, "TransactionID", 1001, 0);
		//与BPM_StepInfoRB的事务机制中用到
		addColumn(BPM_StepInfo, "assistTransactionID", 1001, 0);
		// Step rows are keyed by InstanceID and StepID, so a StepID needs to be unique only within
		// one instance.
		addIndex(BPM_StepInfo, "InstanceID", "InstanceID");

		// 步骤表事务表
		MetaTable BPM_StepInfoRB = createTable(BPMDao, "BPM_StepInfoRB");
		// Same columns as BPM_StepInfo, with TransactionID added to the key so each step can have
		// one row per transaction.
		addColumn(BPM_StepInfoRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_StepInfoRB, "OID", 1010, 0);
		addColumn(BPM_StepInfoRB, "StepID", 1001, 0).setPrimaryKey(true);
		// With this flag the key becomes InstanceID, StepID and TransactionID.
		addColumn(BPM_StepInfoRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_StepInfoRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_StepInfoRB, "SourceNodeID", 1001, 0);
		addColumn(BPM_StepInfoRB, "TargetNodeID", 1001, 0);
		addColumn(BPM_StepInfoRB, "assistTransactionID", 1001, 0);
		addIndex(BPM_StepInfoRB, "InstanceID", "InstanceID");

		// 待办表
		MetaTable BPM_Token = createTable(BPMDao, "BPM_Token");
		//实例ID
		addColumn(BPM_Token, "InstanceID", 1010, 0).setPrimaryKey(true);
		//表单onedataobject OID
		addColumn(BPM_Token, "OID", 1010, 0);
		//待办ID
		addColumn(BPM_Token, "TokenID", 1001, 0).setPrimaryKey(true);
		//待办节点所属内嵌流程类型
		addColumn(BPM_Token, "InlineNodeID", 1001, 0);
		//待办当前节点ID
		addColumn(BPM_Token, "NodeID", 1001, 0);
		//与BPM_TokenRB的事务机制中用到
		addColumn(BPM_Token, "TransactionID", 1001, 0);
		//与BPM_TokenRB的事务机制中用到
		addColumn(BPM_Token, "assistTransactionID", 1001, 0);
		// Index on the first key column; the key itself is InstanceID plus TokenID.
		addIndex(BPM_Token, "InstanceID", "InstanceID");

		// 待办事务表
		MetaTable BPM_TokenRB = createTable(BPMDao, "BPM_TokenRB");
		// Mirror of BPM_Token whose key also includes TransactionID.
		addColumn(BPM_TokenRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TokenRB, "OID", 1010, 0);
		addColumn(BPM_TokenRB, "TokenID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TokenRB, "TransactionID", 1001, 0).setPrimaryKey(true);

		addColumn(BPM_TokenRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_TokenRB, "NodeID", 1001, 0);
		addColumn(BPM_TokenRB, "assistTransactionID", 1001, 0);
		// Each RB table in this method is indexed on InstanceID like its main table.
		addIndex(BPM_TokenRB, "InstanceID", "InstanceID");

		// 待办信息表
		MetaTable BPM_WorkitemInfo = createTable(BPMDao, "BPM_WorkitemInfo");
		// Workitem info is keyed by InstanceID and WorkitemID.
		addColumn(BPM_WorkitemInfo, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_WorkitemInfo, "OID", 1010, 0);
		//待办ID
		addColumn(BPM_WorkitemInfo, "WorkitemID", 1010, 0).setPrimaryKey(true);
		//待办所属内嵌流程类型
		addColumn(BPM_WorkitemInfo, "InlineNodeID", 1001, 0);
		//待办所属节点ID
		addColumn(BPM_WorkitemInfo, "NodeID", 1001, 0);
		//待办所属节点key
		addColumn(BPM_WorkitemInfo, "NodeKey", 1002, 255);
		// FormKey also appears in BPM_Instance with the same type code and length.
		addColumn(BPM_WorkitemInfo, "FormKey", 1002, 255);
		//父待办
		addColumn(BPM_WorkitemInfo, "ParentWorkitemID", 1010, 0);
		// PWorkitemID4Transfer, backsiteWorkitemID and bindOID are plain 1010-coded ID columns,
		// none of them part of the key.
		addColumn(BPM_WorkitemInfo, "PWorkitemID4Transfer", 1010, 0);
		addColumn(BPM_WorkitemInfo, "TransitTo", 1001, 0);
		addColumn(BPM_WorkitemInfo, "backsiteWorkitemID", 1010, 0);
		addColumn(BPM_WorkitemInfo, "CountID", 1001, 0);
		addColumn(BPM_WorkitemInfo, "bindOID", 1010, 0);
		addColumn(BPM_WorkitemInfo, "TransactionID", 1001, 0);
		addColumn(BPM_WorkitemInfo, "assistTransactionID", 1001, 0);
		// InlinePara is given length 4000, the widest string length used in this class together
		// with the UserInfo columns of the log and workitem tables.
		addColumn(BPM_WorkitemInfo, "InlinePara", 1002, 4000);
		// Two indexes are added: one on InstanceID and a separate single-column index on
		// WorkitemID, the second key column.
		addIndex(BPM_WorkitemInfo, "InstanceID", "InstanceID");
		// The index key becomes the table's index prefix followed by "WorkitemID", so it does not
		// clash with the InstanceID index above.
		addIndex(BPM_WorkitemInfo, "WorkitemID", "WorkitemID");

		// 待办信息事务表
		MetaTable BPM_WorkitemInfoRB = createTable(BPMDao, "BPM_WorkitemInfoRB");
		// RB twin of BPM_WorkitemInfo, keyed by InstanceID, WorkitemID and TransactionID.
		addColumn(BPM_WorkitemInfoRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_WorkitemInfoRB, "OID", 1010, 0);

		addColumn(BPM_WorkitemInfoRB, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_WorkitemInfoRB, "TransactionID", 1001, 0).setPrimaryKey(true);

		// The remaining columns repeat BPM_WorkitemInfo, but bindOID comes before CountID, the
		// opposite of the main table's order.
		addColumn(BPM_WorkitemInfoRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_WorkitemInfoRB, "NodeID", 1001, 0);
		addColumn(BPM_WorkitemInfoRB, "NodeKey", 1002, 255);
		addColumn(BPM_WorkitemInfoRB, "FormKey", 1002, 255);
		addColumn(BPM_WorkitemInfoRB, "ParentWorkitemID", 1010, 0);
		addColumn(BPM_WorkitemInfoRB, "PWorkitemID4Transfer", 1010, 0);
		addColumn(BPM_WorkitemInfoRB, "TransitTo", 1001, 0);
		addColumn(BPM_WorkitemInfoRB, "backsiteWorkitemID", 1010, 0);
		addColumn(BPM_WorkitemInfoRB, "bindOID", 1010, 0);
		addColumn(BPM_WorkitemInfoRB, "CountID", 1001, 0);
		addColumn(BPM_WorkitemInfoRB, "assistTransactionID", 1001, 0);
		addColumn(BPM_WorkitemInfoRB, "InlinePara", 1002, 4000);
		// Unlike the main table, this RB table gets only the InstanceID index.
		addIndex(BPM_WorkitemInfoRB, "InstanceID", "InstanceID");

		// BPM_EventLog
		MetaTable BPM_EventLog = createTable(BPMDao, "BPM_EventLog");
		// Event log rows are keyed by InstanceID and LogID; LogID here has type code 1010, while
		// BPM_Log's LogID uses 1001.
		addColumn(BPM_EventLog, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_EventLog, "OID", 1010, 0);
		addColumn(BPM_EventLog, "LogID", 1010, 0).setPrimaryKey(true);
		// EventTime uses type code 1004, the code given to every time column in this class.
		addColumn(BPM_EventLog, "EventTime", 1004, 0);
		//事件类型
		addColumn(BPM_EventLog, "ActionType", 1001, 0);
		addColumn(BPM_EventLog, "Name", 1002, 255);		
		//执行人
		addColumn(BPM_EventLog, "Soperator", 1010, 0);		
		//对象人
		addColumn(BPM_EventLog, "Toperator", 1010, 0);
		//用户信息
		addColumn(BPM_EventLog, "UserInfo", 1002, 255);
		// The event log has no RB twin, so it holds only this one table of rows.
		addIndex(BPM_EventLog, "InstanceID", "InstanceID");

		// BPM_AuditRetLog
		MetaTable BPM_AuditRetLog = createTable(BPMDao, "BPM_AuditRetLog");
		// The key is InstanceID plus UserID, so this table can hold at most one audit row per user
		// within an instance.
		addColumn(BPM_AuditRetLog, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_AuditRetLog, "OID", 1010, 0);
		// WorkitemID is stored but is not part of this table's key.
		addColumn(BPM_AuditRetLog, "WorkitemID", 1010, 0);
		//审批人
		addColumn(BPM_AuditRetLog, "UserID", 1010, 0).setPrimaryKey(true);
		//审批结果
		addColumn(BPM_AuditRetLog, "AuditResult", 1001, 0);
		//审批时填写的审批意见
		addColumn(BPM_AuditRetLog, "UserInfo", 1002, 255);
		addColumn(BPM_AuditRetLog, "NodeID", 1001, 0);
		addColumn(BPM_AuditRetLog, "InlineNodeID", 1001, 0);
		addIndex(BPM_AuditRetLog, "InstanceID", "InstanceID");

		// BPM_TransitTo
		MetaTable BPM_TransitTo = createTable(BPMDao, "BPM_TransitTo");
		// InstanceID is not a key column here; rows are keyed by WorkitemID and transitToWorkitem,
		// so one workitem can point to several target workitems.
		addColumn(BPM_TransitTo, "InstanceID", 1010, 0);
		addColumn(BPM_TransitTo, "OID", 1010, 0);
		addColumn(BPM_TransitTo, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TransitTo, "NodeID", 1001, 0);
		//内嵌
		addColumn(BPM_TransitTo, "InlineNodeID", 1001, 0);
		// Second key column; for example, workitem 10 can have rows for targets 11 and 12 but not
		// two rows for 11.
		addColumn(BPM_TransitTo, "transitToWorkitem", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TransitTo, "TransactionID", 1001, 0);
		addColumn(BPM_TransitTo, "assistTransactionID", 1001, 0);
		// The InstanceID index lets rows be found per instance even though InstanceID is outside
		// the key.
		addIndex(BPM_TransitTo, "InstanceID", "InstanceID");

		// BPM_TransitToRB
		MetaTable BPM_TransitToRB = createTable(BPMDao, "BPM_TransitToRB");
		// RB twin of BPM_TransitTo; InstanceID again stays outside the key.
		addColumn(BPM_TransitToRB, "InstanceID", 1010, 0);
		addColumn(BPM_TransitToRB, "OID", 1010, 0);
		addColumn(BPM_TransitToRB, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TransitToRB, "NodeID", 1001, 0);
		addColumn(BPM_TransitToRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_TransitToRB, "transitToWorkitem", 1010, 0).setPrimaryKey(true);
		// TransactionID becomes the third key column, after WorkitemID and transitToWorkitem.
		addColumn(BPM_TransitToRB, "TransactionID", 1001, 0).setPrimaryKey(true);

		addColumn(BPM_TransitToRB, "assistTransactionID", 1001, 0);
		addIndex(BPM_TransitToRB, "InstanceID", "InstanceID");

		// BPM_Log
		MetaTable BPM_Log = createTable(BPMDao, "BPM_Log");
		// Workflow log rows are keyed by InstanceID and LogID; LogIndex and the other columns are
		// plain data.
		addColumn(BPM_Log, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_Log, "OID", 1010, 0);
		addColumn(BPM_Log, "LogID", 1001, 0).setPrimaryKey(true);
		// LogIndex is not part of the key, so two rows with the same LogID but different LogIndex
		// would clash on the key.
		addColumn(BPM_Log, "LogIndex", 1001, 0);
		addColumn(BPM_Log, "InlineNodeID", 1001, 0);
		addColumn(BPM_Log, "NodeID", 1001, 0);
		addColumn(BPM_Log, "WorkitemID", 1010, 0);
		addColumn(BPM_Log, "WorkitemName", 1002, 255);
		addColumn(BPM_Log, "WorkitemState", 1001, 0);
		addColumn(BPM_Log, "CreatTime", 1004, 0);
		addColumn(BPM_Log, "FinishTime", 1004, 0);
		addColumn(BPM_Log, "OperatorID", 1010, 0);
		addColumn(BPM_Log, "AuditResult", 1001, 0);
		// UserInfo is 4000 long here but 255 long in BPM_EventLog and BPM_AuditRetLog.
		addColumn(BPM_Log, "UserInfo", 1002, 4000);
		addColumn(BPM_Log, "ResultInfo", 1002, 255);
		addColumn(BPM_Log, "LaunchInfo", 1002, 255);
		addColumn(BPM_Log, "TransactionID", 1001, 0);
		addColumn(BPM_Log, "assistTransactionID", 1001, 0);
		// The log table's TransactionID stays a plain column; only BPM_LogRB uses it as a key.
		addIndex(BPM_Log, "InstanceID", "InstanceID");

		// BPM_LogRB
		MetaTable BPM_LogRB = createTable(BPMDao, "BPM_LogRB");
		// RB twin of BPM_Log, keyed by InstanceID, LogID and TransactionID.
		addColumn(BPM_LogRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_LogRB, "OID", 1010, 0);
		addColumn(BPM_LogRB, "LogID", 1001, 0).setPrimaryKey(true);

		addColumn(BPM_LogRB, "LogIndex", 1001, 0);
		addColumn(BPM_LogRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_LogRB, "NodeID", 1001, 0);
		addColumn(BPM_LogRB, "WorkitemID", 1010, 0);
		addColumn(BPM_LogRB, "WorkitemName", 1002, 255);
		addColumn(BPM_LogRB, "WorkitemState", 1001, 0);
		addColumn(BPM_LogRB, "CreatTime", 1004, 0);
		addColumn(BPM_LogRB, "FinishTime", 1004, 0);
		addColumn(BPM_LogRB, "OperatorID", 1010, 0);
		addColumn(BPM_LogRB, "AuditResult", 1001, 0);
		addColumn(BPM_LogRB, "UserInfo", 1002, 4000);
		addColumn(BPM_LogRB, "ResultInfo", 1002, 255);
		addColumn(BPM_LogRB, "LaunchInfo", 1002, 255);
		// TransactionID is declared near the end of the list here but still carries the key flag,
		// so it joins InstanceID and LogID in the key.
		addColumn(BPM_LogRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_LogRB, "assistTransactionID", 1001, 0);

		addIndex(BPM_LogRB, "InstanceID", "InstanceID");

		// BPM_TimerEvent
		MetaTable BPM_TimerEvent = createTable(BPMDao, "BPM_TimerEvent");
		// One timer-event row per node: the key is InstanceID, InlineNodeID and NodeID.
		addColumn(BPM_TimerEvent, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEvent, "OID", 1010, 0);
		addColumn(BPM_TimerEvent, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEvent, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEvent, "EventTime", 1004, 0);
		addColumn(BPM_TimerEvent, "TransactionID", 1001, 0);
		addColumn(BPM_TimerEvent, "AssistTransactionID", 1001, 0);
		addIndex(BPM_TimerEvent, "InstanceID", "InstanceID");

		// RB twin of BPM_TimerEvent; it has no preceding comment but follows the same pattern as
		// the other RB tables.
		MetaTable BPM_TimerEventRB = createTable(BPMDao, "BPM_TimerEventRB");
		addColumn(BPM_TimerEventRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEventRB, "OID", 1010, 0);
		addColumn(BPM_TimerEventRB, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEventRB, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEventRB, "EventTime", 1004, 0);
		// Adds TransactionID to the key so a node's timer event can have one row per transaction.
		addColumn(BPM_TimerEventRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_TimerEventRB, "AssistTransactionID", 1001, 0);
		addIndex(BPM_TimerEventRB, "InstanceID", "InstanceID");

		// 订阅实例表
		MetaTable BPM_FocusInstance = createTable(BPMDao, "BPM_FocusInstance");
		// Subscription rows are keyed by InstanceID and FocusInstanceID, pairing an instance with
		// each instance it points to.
		addColumn(BPM_FocusInstance, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusInstance, "OID", 1010, 0);
		addColumn(BPM_FocusInstance, "FocusInstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusInstance, "InlineNodeID", 1001, 0);
		addColumn(BPM_FocusInstance, "NodeID", 1001, 0);
		addColumn(BPM_FocusInstance, "InstanceSyncState", 1001, 0);
		addColumn(BPM_FocusInstance, "TransactionID", 1001, 0);
		addColumn(BPM_FocusInstance, "AssistTransactionID", 1001, 0);
		addIndex(BPM_FocusInstance, "InstanceID", "InstanceID");

		// RB twin of BPM_FocusInstance, keyed by InstanceID, FocusInstanceID and TransactionID.
		MetaTable BPM_FocusInstanceRB = createTable(BPMDao, "BPM_FocusInstanceRB");
		addColumn(BPM_FocusInstanceRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusInstanceRB, "OID", 1010, 0);
		addColumn(BPM_FocusInstanceRB, "FocusInstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusInstanceRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_FocusInstanceRB, "NodeID", 1001, 0);
		addColumn(BPM_FocusInstanceRB, "InstanceSyncState", 1001, 0);
		addColumn(BPM_FocusInstanceRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_FocusInstanceRB, "AssistTransactionID", 1001, 0);
		addIndex(BPM_FocusInstanceRB, "InstanceID", "InstanceID");

		// 被订阅者列表
		MetaTable BPM_FocusedInstance = createTable(BPMDao, "BPM_FocusedInstance");
		// Keyed by InstanceID and FocusedInstanceID, with SyncTriggerType as the only data column
		// besides the transaction IDs.
		addColumn(BPM_FocusedInstance, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusedInstance, "OID", 1010, 0);
		addColumn(BPM_FocusedInstance, "FocusedInstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusedInstance, "SyncTriggerType", 1001, 0);
		addColumn(BPM_FocusedInstance, "TransactionID", 1001, 0);
		addColumn(BPM_FocusedInstance, "AssistTransactionID", 1001, 0);
		addIndex(BPM_FocusedInstance, "InstanceID", "InstanceID");

		// RB twin of BPM_FocusedInstance, with TransactionID added to the key.
		MetaTable BPM_FocusedInstanceRB = createTable(BPMDao, "BPM_FocusedInstanceRB");
		addColumn(BPM_FocusedInstanceRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusedInstanceRB, "OID", 1010, 0);
		addColumn(BPM_FocusedInstanceRB, "FocusedInstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_FocusedInstanceRB, "SyncTriggerType", 1001, 0);
		addColumn(BPM_FocusedInstanceRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_FocusedInstanceRB, "AssistTransactionID", 1001, 0);
		addIndex(BPM_FocusedInstanceRB, "InstanceID", "InstanceID");
		//事务控制表
		MetaTable BPM_Transaction = createTable(BPMDao, "BPM_Transaction");
		// Keyed by InstanceID and TransactionID, so each instance has at most one row per
		// transaction number.
		addColumn(BPM_Transaction, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_Transaction, "OID", 1010, 0);
		addColumn(BPM_Transaction, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_Transaction, "WorkitemID", 1010, 0);
		addColumn(BPM_Transaction, "OperatorID", 1010, 0);
		// WorkitemRevoke and statusValue are integer-coded flags; fieldKey and fieldValue are
		// 255-long strings.
		addColumn(BPM_Transaction, "WorkitemRevoke", 1001, 0);
		addColumn(BPM_Transaction, "fieldKey", 1002, 255);
		addColumn(BPM_Transaction, "fieldValue", 1002, 255);
		addColumn(BPM_Transaction, "statusValue", 1001, 0);
		addIndex(BPM_Transaction, "InstanceID", "InstanceID");

		// 委托表
		MetaTable WF_Delegate = createTable(BPMDao, "WF_Delegate");

		// Delegation rows have no InstanceID or OID; DelegateID alone is the key.
		addColumn(WF_Delegate, "DelegateID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_Delegate, "DelegateType", 1001, 0);
		// SrcOperatorID, TgtOperatorID and CreaterID use type code 1001 here, whereas OperatorID
		// columns elsewhere use 1010.
		addColumn(WF_Delegate, "SrcOperatorID", 1001, 0);
		addColumn(WF_Delegate, "TgtOperatorID", 1001, 0);
		addColumn(WF_Delegate, "CreaterID", 1001, 0);
		addColumn(WF_Delegate, "ObjectType", 1001, 0);
		addColumn(WF_Delegate, "ObjectKey", 1002, 255);
		addColumn(WF_Delegate, "NodeKey", 1002, 255);
		addColumn(WF_Delegate, "StartTime", 1004, 0);
		addColumn(WF_Delegate, "EndTime", 1004, 0);
		// AlwaysValid, Enable and AutoRetreat are integer-coded flag columns with no defaults
		// beyond what addColumn sets.
		addColumn(WF_Delegate, "AlwaysValid", 1001, 0);
		addColumn(WF_Delegate, "Enable", 1001, 0);
		addColumn(WF_Delegate, "AutoRetreat", 1001, 0);
		addColumn(WF_Delegate, "UserInfo", 1002, 255);
		// A composite index under the name "Time": the columns are passed as one comma-separated
		// string in the order StartTime, AlwaysValid, EndTime.
		addIndex(WF_Delegate, "Time", "StartTime,AlwaysValid,EndTime");

		
		// Timer rows are keyed by InstanceID, InlineNodeID, NodeID and the string ItemKey, so one
		// node can carry several timers told apart by ItemKey.
		MetaTable BPM_Timer = createTable(BPMDao, "BPM_Timer");
		addColumn(BPM_Timer, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_Timer, "OID", 1010, 0);
		addColumn(BPM_Timer, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_Timer, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_Timer, "ItemKey", 1002, 255).setPrimaryKey(true);
		addColumn(BPM_Timer, "TriggerTime", 1004, 0);
		// Three-column index matching the first three key columns, without ItemKey.
		addIndex(BPM_Timer, "InstanceID", "InstanceID,InlineNodeID,NodeID");

		
		// Workitem timers are keyed by WorkitemID and ItemKey; InstanceID is stored but is not a
		// key.
		MetaTable BPM_WorkitemTimer = createTable(BPMDao, "BPM_WorkitemTimer");
		addColumn(BPM_WorkitemTimer, "InstanceID", 1010, 0);
		addColumn(BPM_WorkitemTimer, "OID", 1010, 0);
		addColumn(BPM_WorkitemTimer, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_WorkitemTimer, "ItemKey", 1002, 255).setPrimaryKey(true);
		addColumn(BPM_WorkitemTimer, "TriggerTime", 1004, 0);
		// This table is indexed on WorkitemID rather than InstanceID, matching its key.
		addIndex(BPM_WorkitemTimer, "WorkitemID", "WorkitemID");
		
		
		// The RB table is created before its main table BPM_State here; the key is InstanceID,
		// OperatorID, WorkitemID, OperationNodeID and TransactionID.
		MetaTable BPM_StateRB = createTable(BPMDao, "BPM_StateRB");
		addColumn(BPM_StateRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_StateRB, "OID", 1010, 0);
		addColumn(BPM_StateRB, "InlineNodeID", 1001, 0);
		addColumn(BPM_StateRB, "NodeID", 1001, 0);
		addColumn(BPM_StateRB, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_StateRB, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_StateRB, "OperationNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_StateRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_StateRB, "AssistTransactionID", 1001, 0);
		addIndex(BPM_StateRB, "InstanceID", "InstanceID");

		// Same columns as BPM_StateRB; without TransactionID in the key, each instance, operator,
		// workitem and operation node has one row.
		MetaTable BPM_State = createTable(BPMDao, "BPM_State");
		addColumn(BPM_State, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_State, "OID", 1010, 0);
		addColumn(BPM_State, "InlineNodeID", 1001, 0);
		addColumn(BPM_State, "NodeID", 1001, 0);
		addColumn(BPM_State, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_State, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_State, "OperationNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_State, "TransactionID", 1001, 0);
		addColumn(BPM_State, "AssistTransactionID", 1001, 0);
		addIndex(BPM_State, "InstanceID", "InstanceID");
		
		// 工作流迁移表
		MetaTable BPM_Migration = createTable(BPMDao, "BPM_Migration");
		// The migration table's columns come from initColumn: six fixed ones plus any defined in
		// the BPM setting.
		initColumn(fc, BPM_Migration);

		// 直接流到下一节点(BPMC)
		MetaTable BPM_DirectTransition = createTable(BPMDao, "BPM_DirectTransition");
		// From this table to the end of the method no addIndex call is made, so these tables get
		// only their key definitions.
		addColumn(BPM_DirectTransition, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransition, "OID", 1010, 0);
		addColumn(BPM_DirectTransition, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransition, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransition, "TgtNodeID", 1001, 0);
		addColumn(BPM_DirectTransition, "TransactionID", 1001, 0);
		// TgtNodeID is the only data column besides the transaction IDs.
		addColumn(BPM_DirectTransition, "AssistTransactionID", 1001, 0);

		// 直接流到下一节点(BPMC)RB
		MetaTable BPM_DirectTransitionRB = createTable(BPMDao, "BPM_DirectTransitionRB");
		// RB twin keyed by InstanceID, InlineNodeID, NodeID and TransactionID.
		addColumn(BPM_DirectTransitionRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransitionRB, "OID", 1010, 0);
		addColumn(BPM_DirectTransitionRB, "InlineNodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransitionRB, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransitionRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_DirectTransitionRB, "TgtNodeID", 1001, 0);
		addColumn(BPM_DirectTransitionRB, "AssistTransactionID", 1001, 0);

		// The table key is "BPM_AttachmentInfo"; the Java variable name is not stored anywhere.
		MetaTable BPM_Attachment = createTable(BPMDao, "BPM_AttachmentInfo");
		
		addColumn(BPM_Attachment, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_Attachment, "OID", 1010, 0);
		// AttachmentKey is a 64-long string and is part of the key with InstanceID.
		addColumn(BPM_Attachment, "AttachmentKey", 1002, 64).setPrimaryKey(true);
		addColumn(BPM_Attachment, "AttachmentInfo", 1002, 255);
		addColumn(BPM_Attachment, "AttachmentPara", 1002, 255);		
		addColumn(BPM_Attachment, "TransactionID", 1001, 0);
		addColumn(BPM_Attachment, "AssistTransactionID", 1001, 0);

		// RB twin keyed by "BPM_AttachmentInfoRB" with TransactionID added to the key.
		MetaTable BPM_AttachmentRB = createTable(BPMDao, "BPM_AttachmentInfoRB");
		addColumn(BPM_AttachmentRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_AttachmentRB, "OID", 1010, 0);		
		addColumn(BPM_AttachmentRB, "AttachmentKey", 1002, 64).setPrimaryKey(true);
		addColumn(BPM_AttachmentRB, "AttachmentInfo", 1002, 255);
		addColumn(BPM_AttachmentRB, "AttachmentPara", 1002, 255);	
		addColumn(BPM_AttachmentRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_AttachmentRB, "AssistTransactionID", 1001, 0);
		
		//节点参与者表
		MetaTable BPM_NodeParticipator = createTable(BPMDao, "BPM_NodeParticipator");		
		// Participator rows are keyed by InstanceID, NodeID and OperatorID; InlineNodeID is stored
		// but not a key.
		addColumn(BPM_NodeParticipator, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipator, "OID", 1010, 0);
		addColumn(BPM_NodeParticipator, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipator, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipator, "NextOperatorID", 1010, 0);
		addColumn(BPM_NodeParticipator, "InlineNodeID", 1001, 0);	
		addColumn(BPM_NodeParticipator, "TransactionID", 1001, 0);
		addColumn(BPM_NodeParticipator, "AssistTransactionID", 1001, 0);	
		// The column key is "workitemID" exactly as written, with a lower-case first letter unlike
		// WorkitemID elsewhere.
		addColumn(BPM_NodeParticipator, "workitemID", 1010, 0);	
		
		// RB twin of BPM_NodeParticipator with TransactionID added to the key.
		MetaTable BPM_NodeParticipatorRB = createTable(BPMDao, "BPM_NodeParticipatorRB");
		addColumn(BPM_NodeParticipatorRB, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipatorRB, "OID", 1010, 0);
		addColumn(BPM_NodeParticipatorRB, "NodeID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipatorRB, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipatorRB, "NextOperatorID", 1010, 0);
		addColumn(BPM_NodeParticipatorRB, "InlineNodeID", 1001, 0);	
		addColumn(BPM_NodeParticipatorRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_NodeParticipatorRB, "AssistTransactionID", 1001, 0);	
		addColumn(BPM_NodeParticipatorRB, "workitemID", 1010, 0);		
		
		// Keyed by InstanceID and RefKey, so each instance holds one RefOID per reference key.
		MetaTable BPM_RefDoc = createTable(BPMDao, "BPM_RefDoc");		
		addColumn(BPM_RefDoc, "InstanceID", 1010, 0).setPrimaryKey(true);
		addColumn(BPM_RefDoc, "OID", 1010, 0);
		addColumn(BPM_RefDoc, "RefKey", 1002, 255).setPrimaryKey(true);
		addColumn(BPM_RefDoc, "RefOID", 1010, 0);
		
		
		// No InstanceID or OID here; rows are keyed by FormKey, HotDeployID and DataObjectKey.
		MetaTable BPM_HotDeploy = createTable(BPMDao, "BPM_HotDeploy");		
		addColumn(BPM_HotDeploy, "FormKey", 1002, 255).setPrimaryKey(true);
		addColumn(BPM_HotDeploy, "HotDeployID", 1001, 0).setPrimaryKey(true);
		addColumn(BPM_HotDeploy, "DataObjectKey", 1002, 255).setPrimaryKey(true);
		addColumn(BPM_HotDeploy, "ProcessKey", 1002, 255);
		addColumn(BPM_HotDeploy, "VerID", 1001, 0);
		addColumn(BPM_HotDeploy, "ProcessMapInfo", 1002, 255);
	    
	    
	    // Process rows are keyed by OID, ProcessKey and VerID, so one process key can be stored in
	    // several versions.
	    MetaTable BPM_Process = createTable(BPMDao, "BPM_Process");		
	    
	    addColumn(BPM_Process, "OID", 1010, 0).setPrimaryKey(true);
	    addColumn(BPM_Process, "ProcessKey", 1002, 255).setPrimaryKey(true);
	    addColumn(BPM_Process, "VerID", 1001, 0).setPrimaryKey(true);
	    addColumn(BPM_Process, "Caption", 1002, 255);	    
	    // Defination uses type code 1011 with length 0, the same as BPM_Node's InputDatas.
	    addColumn(BPM_Process, "Defination", 1011, 0);
	    addColumn(BPM_Process, "AlreadyDeploy", 1001, 0);
	    
	    
		// Called only after the last table is added, so every table built above exists when
		// post-processing runs.
		BPMDao.doPostProcess(0, null);
		return BPMDao;

	}
	
	/**
	 * Adds six fixed columns, then appends one column per entry of the BPM setting's migration
	 * table. If the factory has no setting or no BPM setting it returns early, leaving only the
	 * six fixed columns.
	 */
	private static final void initColumn(IMetaFactory fc, MetaTable BPM_Migration) throws Throwable {
		addColumn(BPM_Migration, "OID", 1010, 0);		
		addColumn(BPM_Migration, "SOID", 1010, 0);		
		// VERID here has type code 1010, while VerID columns in other tables use 1001.
		addColumn(BPM_Migration, "VERID", 1010, 0);
		addColumn(BPM_Migration, "DVERID", 1010, 0);	
		addColumn(BPM_Migration, "POID", 1010, 0);		
		addColumn(BPM_Migration, "BOID", 1010, 0);	
		// 追加BPM设置中定义的迁移表列
        MetaSetting setting = fc.getSetting();
		if (setting == null) {
			return;
		}
		MetaBPMSetting bs = setting.getBPMSetting();
		if (bs == null) {
			return;
		}
		// The loop needs a non-null table from getBPMMTable; a null would end the loop with a
		// NullPointerException.
		MetaBPMMTable table = bs.getBPMMTable(fc);
		for (MetaBPMMColumn column : table) {
			MetaColumn c = new MetaColumn();
			c.setCaption(column.getCaption());
			c.setKey(column.getKey());
			c.setDataType(column.getDataType());
			c.setDBColumnName(column.getDBColumnName());
			c.setDefaultValue(column.getDefaultValue());
			c.setLength(column.getLength());
			c.setPrecision(column.getPrecision());
			c.setScale(column.getScale());
			BPM_Migration.add(c);
		}
	}
	
	/**
	 * Builds the "Workitem" data object from fixed definitions only; unlike getBPMDataObject it
	 * takes no factory and declares only MetaException.
	 */
	public static final MetaDataObject getWorkitemDataObject() throws MetaException {
		MetaDataObject workitemDao = createMetaDataObject("Workitem");
		MetaTable WF_workitem = createTable(workitemDao, "WF_Workitem");
		// WF_Workitem is the only table in this object set to mode 0; the other three keep
		// createTable's mode 1.
		WF_workitem.setTableMode(0);
		// WorkitemID alone is the key of the main workitem table.
		addColumn(WF_workitem, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_workitem, "OID", 1010, 0);
		addColumn(WF_workitem, "WorkitemName", 1002, 255);
		addColumn(WF_workitem, "WorkitemState", 1001, 0);
		addColumn(WF_workitem, "CreatTime", 1004, 0);
		addColumn(WF_workitem, "FinishTime", 1004, 0);
		addColumn(WF_workitem, "OperatorID", 1010, 0);
		addColumn(WF_workitem, "SrcOperatorID", 1010, 0);
		addColumn(WF_workitem, "TransferType", 1001, 0);
		addColumn(WF_workitem, "AuditResult", 1001, 0);
		addColumn(WF_workitem, "UserInfo", 1002, 4000);
		addColumn(WF_workitem, "ResultInfo", 1002, 255);
		addColumn(WF_workitem, "InlineNodeID", 1001, 0);
		addColumn(WF_workitem, "NodeID", 1001, 0);
		// NodeKey exists only here; WF_WorkitemRB has no NodeKey column, so the two tables are not
		// column-for-column copies.
		addColumn(WF_workitem, "NodeKey", 1002, 255);
		addColumn(WF_workitem, "NodeType", 1001, 0);
		addColumn(WF_workitem, "TransitTo", 1001, 0);		
		addColumn(WF_workitem, "BacksiteWorkitemID", 1010, 0);		
		addColumn(WF_workitem, "LaunchInfo", 1002, 255);
		addColumn(WF_workitem, "TransactionID", 1001, 0);
		addColumn(WF_workitem, "AssistTransactionID", 1001, 0);
		// LogID uses type code 1001 here, like BPM_Log's LogID.
		addColumn(WF_workitem, "LogID", 1001, 0);
		addColumn(WF_workitem, "ParentAuditResult", 1001, 0);
		addColumn(WF_workitem, "AlreadyReturn", 1001, 0);		
		addColumn(WF_workitem, "AlreadyRevoke", 1001, 0);	
		addColumn(WF_workitem, "MarkState", 1001, 0);	
		// RB twin keyed by WorkitemID and TransactionID.
		MetaTable WF_workitemRB = createTable(workitemDao, "WF_WorkitemRB");
		addColumn(WF_workitemRB, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_workitemRB, "OID", 1010, 0);
		addColumn(WF_workitemRB, "WorkitemName", 1002, 255);
		addColumn(WF_workitemRB, "WorkitemState", 1001, 0);
		addColumn(WF_workitemRB, "CreatTime", 1004, 0);
		addColumn(WF_workitemRB, "FinishTime", 1004, 0);
		addColumn(WF_workitemRB, "OperatorID", 1010, 0);
		addColumn(WF_workitemRB, "SrcOperatorID", 1010, 0);
		addColumn(WF_workitemRB, "TransferType", 1001, 0);
		addColumn(WF_workitemRB, "AuditResult", 1001, 0);
		addColumn(WF_workitemRB, "UserInfo", 1002, 4000);
		addColumn(WF_workitemRB, "ResultInfo", 1002, 255);
		addColumn(WF_workitemRB, "InlineNodeID", 1001, 0);
		addColumn(WF_workitemRB, "NodeID", 1001, 0);
		addColumn(WF_workitemRB, "NodeType", 1001, 0);
		addColumn(WF_workitemRB, "TransitTo", 1001, 0);
		addColumn(WF_workitemRB, "BacksiteWorkitemID", 1010, 0);
		addColumn(WF_workitemRB, "LaunchInfo", 1002, 255);
		// TransactionID joins WorkitemID in the key, so a workitem can have one RB row per
		// transaction.
		addColumn(WF_workitemRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(WF_workitemRB, "AssistTransactionID", 1001, 0);
		addColumn(WF_workitemRB, "LogID", 1001, 0);
		addColumn(WF_workitemRB, "ParentAuditResult", 1001, 0);
		addColumn(WF_workitemRB, "AlreadyReturn", 1001, 0);		
		addColumn(WF_workitemRB, "AlreadyRevoke", 1001, 0);
		addColumn(WF_workitemRB, "MarkState", 1001, 0);	
		// Only the RB table gets a WorkitemID index; WF_Workitem has none.
		addIndex(WF_workitemRB, "WorkitemID", "WorkitemID");

		// Created before WF_Participator; keyed by WorkitemID, OperatorID and TransactionID.
		MetaTable WF_ParticipatorRB = createTable(workitemDao, "WF_ParticipatorRB");
		addColumn(WF_ParticipatorRB, "WorkitemID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_ParticipatorRB, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_ParticipatorRB, "OID", 1010, 0);
		addColumn(WF_ParticipatorRB, "SrcOperatorID", 1010, 0);
		addColumn(WF_ParticipatorRB, "DelegateID", 1010, 0);
		addColumn(WF_ParticipatorRB, "TransactionID", 1001, 0).setPrimaryKey(true);
		addColumn(WF_ParticipatorRB, "AssistTransactionID", 1001, 0);
		// Visible is an integer-coded flag and CreateTime uses the time type code 1004.
		addColumn(WF_ParticipatorRB, "Visible", 1001, 0);
		addColumn(WF_ParticipatorRB, "CreateTime", 1004, 0);
		addIndex(WF_ParticipatorRB, "WorkitemID", "WorkitemID");

		// Keyed by WorkitemID and OperatorID, so each operator appears at most once per workitem.
		MetaTable WF_Participator = createTable(workitemDao, "WF_Participator");
		//待办ID
		addColumn(WF_Participator, "WorkitemID", 1010, 0).setPrimaryKey(true);
		//操作员ID
		addColumn(WF_Participator, "OperatorID", 1010, 0).setPrimaryKey(true);
		addColumn(WF_Participator, "OID", 1010, 0);
		//源操作员ID
		addColumn(WF_Participator, "SrcOperatorID", 1010, 0);
		//委托ID
		addColumn(WF_Participator, "DelegateID", 1010, 0);
		addColumn(WF_Participator, "TransactionID", 1001, 0);
		addColumn(WF_Participator, "AssistTransactionID", 1001, 0);
		//是否可见
		addColumn(WF_Participator, "Visible", 1001, 0);
		//创建时间
		addColumn(WF_Participator, "CreateTime", 1004, 0);
		// Index on WorkitemID, the first key column.
		addIndex(WF_Participator, "WorkitemID", "WorkitemID");
		
        // Runs after all four tables have been added, as in getBPMDataObject.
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
		dataObject.setMainTableKey(mainTableKey);
		dataObject.setTableCollection(tableCollection);
		return dataObject;
	}
		
	/**
	 * Creates a table with the given key, empty caption and DB table name, no filter, source type
	 * 0 and mode 1, then adds it to the data object's collection. It returns what the collection's
	 * add returns, and callers fill that table.
	 */
	private static MetaTable createTable(MetaDataObject dataObject, String key) {
		MetaTable table = new MetaTable();
		table.setKey(key);
		table.setCaption("");
		table.setDBTableName("");
		table.setFilter(null);
		table.setSourceType(0);
		table.setTableMode(1);
		return dataObject.getTableCollection().add(table);
	}
	
	private static MetaColumn addColumn(MetaTable table, String key, int dataType, int length) {
		MetaColumn column = new MetaColumn();
		column.setKey(key);
		column.setCaption("");
		column.setDefaultValue("");
		column.setDescription("");
		column.setDBColumnName("");
		column.setDataType(dataType);
		column.setLength(length);
		column.setAutoGen(true);
		table.add(column);
		return column;
	}

	/**
	 * Adds an index to the table, creating and attaching an index collection first if the table
	 * has none. The index is added to the collection before its columns and key are set. The
	 * stored key is the table's index prefix followed by the given key, so addIndex(t,
	 * "InstanceID", "InstanceID") stores prefix + "InstanceID".
	 */
	private static MetaIndex addIndex(MetaTable table, String key, String columns) {
		MetaIndexCollection indexCollection = table.getIndexCollection();
		if (indexCollection == null) {
			indexCollection = new MetaIndexCollection();
			table.setIndexCollection(indexCollection);
		}
		MetaIndex index = new MetaIndex();
		indexCollection.add(index);
		index.setColumns(columns);
		index.setKey(table.getIndexPrefix4Create() + key);
		return index;
	}
	
	
}
