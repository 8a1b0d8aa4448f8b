/*
 * Holds string keys for forms, data objects, tables and columns used by the workflow designer,
 * plus one helper that builds the stored workflow file name from a key and a version.
 */
package com.vellelia.erp.webdesigner.service.workflow;

/**
 * Holds only static constants and one static method, with no instance state.
 */
public class WFConstants {

	public static final String OPERATOR = "Operator";
	
	public static final String ROLE = "Role";
	
	public static final String CODE = "Code";
	
	public static final String ID = "ID";
	
	/**
	 * Lowercase value, the same literal the importer uses for the column that receives the raw
	 * process XML.
	 */
	public static final String CONTENT = "content";
	
	/**
	 * Holds both workflow rows and group rows; the importer sets NodeType to 1 on group rows and
	 * leaves it unset on workflow rows.
	 */
	public static final String TABLE_BPMN_WORKFLOW = "bpmn_workflow";
	
	public static final String TABLE_BPMN_WORKFLOWBIND = "bpmn_workflowbind";
	
	/**
	 * Data object whose new documents the importer saves into bpmn_workflow, for workflows and
	 * groups alike.
	 */
	public static final String DATAOBJECT_WorkflowConfig = "WorkflowConfig";
	
	public static final String DATAOBJECT_WorkflowBind = "WorkflowBind";
	
	/**
	 * Form key the importer sets on its save context before saving a WorkflowConfig document.
	 */
	public static final String FORM_UserWorkflowDesigner = "UserWorkflowDesigner";
	
	public static final String DATAOBJECT_FormulaDefine = "FormulaDefine";
	
	public static final String TABLE_ERP_FormulaDefine = "ERP_FormulaDefine";
	
	public static final String TABLE_ERP_FormulaParaDtl = "ERP_FormulaParaDtl";

	/**
	 * Column keys for the permission detail rows: operations, components and grid columns, each
	 * with a caption and enable or visible flags.
	 */
	public static final String C_OPTKEY = "OptKey";
	
	public static final String C_OPTCAPTION = "OptCaption";
	
	public static final String C_ISOPTENABLE = "IsOptEnable";
	
	public static final String C_COMPKEY = "CompKey";
	
	public static final String C_COMPCAPTION = "CompCaption";
	
	public static final String C_ISCOMPVISIBLE = "IsCompVisible";
	
	public static final String C_ISCOMPENABLE = "IsCompEnable";
	
	public static final String C_GRIDKEY = "GridKey";
	
	public static final String C_COLUMNKEY = "ColumnKey";
	
	public static final String C_COLUMNCAPTION = "ColumnCaption";
	
	public static final String C_ISCOLUMNENABLE = "IsColumnEnable";
	
	/*
	 * 权限对话框规则相关
	 * */
	
	public static final String KEY_FORM_PERMDIALOG = "PermDialog";
	
	/**
	 * Detail tables of the PermDialog form; the operation, component and grid tables pair with the
	 * OPT, COMP and column keys above.
	 */
	public static final String KEY_TABLE_OPT = "OptPermDetail";
	
	public static final String KEY_TABLE_COMP = "CompPermDetail";
	
	public static final String KEY_TABLE_GRID = "GridPermDetail";
	
	
	/*
	 * 报表相关
	 * */
	public static final String D_ReportColumn = "D_ReportColumn";
	
	/**
	 * The report keys here start with D_, except the two format list keys below, whose values
	 * start with ED_ even though their constant names start with D_.
	 */
	public static final String D_ReportColumnHead = "D_ReportColumnHead";
	
	public static final String D_REPORT_CELL_INFO = "D_ReportCellInfo";
	
	public static final String D_REPORT_CELL_DISPLAY = "D_ReportCellDisplay";
	
	public static final String D_REPORT_DATASOURCE = "D_ReportDataSource";
	
	public static final String D_REPORT_TABLE_COLLECTION = "D_ReportTableCollection";
	
	public static final String D_REPORT_TABLE_FIELDS = "D_ReportTableFields";
	
	public static final String D_REPORT_FORMAT = "D_ReportFormat";
	
	public static final String D_REPORT_FORMAT_LIST = "ED_ReportFormatList";
	
	public static final String D_REPORT_FORMAT_MULTI_LIST = "ED_RptFormatMultiList";
	
	/*
	 * 超时对话框
	 * */
	public static final String KEY_FORM_TIMEOUT = "TimerItemCollectionDialog";
	
	/**
	 * Timer tables of the timeout dialog; the T_ constants below are their column keys and must
	 * match the stored keys exactly as spelled.
	 */
	public static final String KEY_TABLE_TIMERITEM = "TimerItem";
	
	
	public static final String KEY_TABLE_TIMEAUTODENY = "TimerAutoDeny";
	
	public static final String KEY_TABLE_TIMERAUTOPASS = "TimerAutoPass";
	
	public static final String T_TYPE = "TimerKind";
	
	/**
	 * The value Key is shared by several constants (T_Key, O_Key, AC_KEY_KEY, IW_KEY); each is a
	 * separate field, so changing one leaves the others unchanged.
	 */
	public static final String T_Key = "Key";
	
	public static final String T_PEROID = "Peroid";
	
	public static final String T_UserInfo = "UserInfo";
	
	public static final String T_CYCLEINTERVAL = "CycleInterval";
	
	public static final String T_REPEAT = "Repeat";
	
	public static final String T_TRIGGER = "Trigger";

	/*
	 * 数据联动对话框
	 * */
	public static final String KEY_FORM_DataMapInfo = "DataMapInfoCollectionDialog";
	
	public static final String KEY_FORM_DataMapKey = "DataMapKeyDialog";
	
	/**
	 * Rows of this table are edited in the DataMapInfo dialog, and the key detail table below
	 * belongs to the DataMapKey dialog.
	 */
	public static final String KEY_TABLE_DataMapInfo = "BillDataMapInfo";
	
	public static final String KEY_TABLE_DataMapKey = "DataMapKeyDtl";
	
	public static final String D_DataMapKey = "DataMapKey";
	
	public static final String D_Caption = "Caption";
	
	public static final String D_AutoStart = "AutoStart";
	
	public static final String D_FormKey = "FormKey";
	
	/*
	*菜单操作对话框
	* */
	public static final String KEY_FORM_Operation = "OperationCollectionDialog";
	
	/**
	 * Table of the operation dialog; the O_ constants are its columns, and O_Action's value is
	 * Operation_Action, not Action.
	 */
	public static final String KEY_TABLE_Operation = "Operation";
	
	public static final String O_Key = "Key";
	
	public static final String O_Caption = "Caption";
	
	public static final String O_Enable = "Enable";
	
	public static final String O_Visible = "Visible";
	
	public static final String O_Icon = "Icon";
	
	public static final String O_TemplateKey = "TemplateKey";
	
	public static final String O_Action = "Operation_Action";
	
	/*
	 * 排序设置对话框
	 * */
	public static final String KEY_FORM_DICTBLUR = "DictDataBlur";
	
	/**
	 * The B_ column keys repeat values used in other groups (Enable, Code, Name, ID), with OID
	 * added for the row's object id.
	 */
	public static final String KEY_TABLE_DICTBLUR = "Table0_DictDataBlur";
	
	public static final String B_ENABLE = "Enable";
	
	public static final String B_CODE = "Code";
	
	public static final String B_NAME = "Name";
	
	public static final String B_ID = "ID";
	
	public static final String B_OID = "OID";
	
	/*
	 * 同步工作流对话框相关
	 * */
	public static final String KEY_FORM_SYNCDIALOG = "SyncWorkflowDialog";
	
	/**
	 * Unsynced and synced workflows are listed in separate tables of the sync dialog, sharing the
	 * column keys that follow.
	 */
	public static final String KEY_TABLE_UNSYNC = "UnsyncWorkflowDetail";
	
	public static final String KEY_TABLE_SYNC = "SyncWorkflowDetail";
	
	/**
	 * The Process columns and the Workflow columns each carry a key, caption and version, so the
	 * two sides can be shown in one row.
	 */
	public static final String C_PROCESSKEY = "ProcessKey";
	
	public static final String C_PROCESSCAPTION = "ProcessCaption";
	
	public static final String C_PROCESSVERSION = "ProcessVersion";
	
	public static final String C_WORKFLOWKEY = "WorkflowKey";
	
	public static final String C_WORKFLOWCAPTION = "WorkflowCaption";
	
	public static final String C_WORKFLOWVERSION = "WorkflowVersion";
	
	public static final String C_NAME = "Name";
	
	public static final String C_VERSION = "Version";
	
	/**
	 * Same column the importer sets to 1 for group rows in bpmn_workflow.
	 */
	public static final String C_NODETYPE = "NodeType";
	
	public static final String C_BINDTYPE = "BindType";
	
	public static final String C_DYNAMICBINDING = "DynamicBinding";
	
	public static final String C_BILLKEY = "BillKey";
	
	public static final String C_WORKFLOWKEYFORMULA = "WorkflowKeyFormula";
	
	public static final String C_STARTACTION = "StartAction";
	
	public static final String C_STARTCAPTION = "StartCaption";
	
	public static final String C_PERM = "Perm";
	
	/*
	 * 数据交换
	 * */
	public static final String DM_KEY_FORM_DMTABLEDIALOG = "DMTableDialog";
	
	/**
	 * Detail table of the data migration dialog; each row uses the DM_ column keys below.
	 */
	public static final String DM_KEY_TABLE_DTL = "DMTableDialogDetail";
	
	public static final String DM_MIGRATIONKEY = "MigrationKey";
	
	public static final String DM_TYPE = "Type";
	
	public static final String DM_SOURCEFIELDKEY = "SourceFieldKey";
	
	public static final String DM_CONSTVALUE = "ConstValue";
	
	/*
	 * 审批人、审批角色、查询集、公式
	 * */
	public static final String PC_KEY_FROM_PARTICIPATORDIALOG = "ParticipatorDialog";
	
	/**
	 * The participator dialog keeps operators, roles, query sets and formulas in four separate
	 * grids, each with its own ID or data columns.
	 */
	public static final String PC_KEY_TABLE_OPT = "OptGridDetail";
	
	public static final String PC_KEY_OPERATORID = "OperatorID";
	
	public static final String PC_KEY_OPERATORDATATYPE = "OperatorDataType";
	
	public static final String PC_KEY_TABLE_ROLE = "RoleGridDetail";
	
	public static final String PC_KEY_ROLEID = "RoleID";
	
	public static final String PC_KEY_ROLEDATATYPE = "RoleDataType";
	
	public static final String PC_KEY_TABLE_QSET = "QuerySetGridetail";
	
	public static final String PC_KEY_QUERYDATA = "QueryData";
	
	public static final String PC_KEY_QUERYPARAMETERXML = "QueryParameterXml";
	
	public static final String PC_KEY_TABLE_EPS = "ExpressionGridDetail";
	
	public static final String PC_KEY_FORMULADATA = "FormulaData";
	
	/**
	 * Same value as O_Enable and B_ENABLE, kept as a separate field.
	 */
	public static final String C_ENABLE = "Enable";
	
	/*
	 * 辅助配置相关
	 * */
	public static final String AC_KEY_FROM_ASSISTDIALOG = "AssistDialog";
	
	/**
	 * Grid of the assist dialog; the AC_ keys below are its columns, covering node identity, child
	 * node collections, triggers and conditions.
	 */
	public static final String AC_KEY_TABLE_ASSISTSETGRIDDETAIL = "AssistSetGridDetail";
	
	public static final String AC_KEY_NODETYPE = "NodeType";
	
	public static final String AC_KEY_ID = "ID";
	
	public static final String AC_KEY_KEY = "Key";
	
	public static final String AC_KEY_CAPTION = "Caption";
	
	public static final String AC_KEY_CHILDNODE_PERM = "ChildNode_Perm";
	
	public static final String AC_KEY_CHILDNODE_OPERATIONCOLLECTION = "ChildNode_OperationCollection";
	
	public static final String AC_KEY_CHILDNODE_PARTICIPATORCOLLECTION = "ChildNode_ParticipatorCollection";
	
	public static final String AC_KEY_CHILDNODE_METATIMERITEMCOLLECTION = "ChildNode_MetaTimerItemCollection";
	
	public static final String AC_KEY_PROCESSKEY = "ProcessKey";
	
	public static final String AC_KEY_TEMPLATEKEY = "TemplateKey";
	
	public static final String AC_KEY_CREATETRIGGER = "CreateTrigger";
	
	public static final String AC_KEY_FINISHTRIGGER = "FinishTrigger";
	
	public static final String AC_KEY_PASSCONDITION = "PassCondition";
	
	public static final String AC_KEY_VALIDCONDITION = "ValidCondition";
	
	public static final String AC_KEY_FINISHCONDITION = "FinishCondition";
	
	public static final String AC_KEY_INUSE = "InUse";
	
	public static final String AC_KEY_AUTOIGNORENOPARTICIPATOR = "AutoIgnoreNoParticipator";
	
	public static final String AC_KEY_PASSTYPE = "PassType";
	
	public static final String AC_KEY_VALIDTYPE = "ValidType";
	
	/*
	 * 列表设置相关
	 * */
	public static final String SC_KEY_FORMKEY = "TableSettingDialog";
	
	/**
	 * The two table keys of the table setting dialog; the column keys below are lowercase, unlike
	 * most column keys in this class.
	 */
	public static final String SC_DATATAVLE_COLUMNVISIBLEDTL = "ColumnVisibleDtl";
	
	public static final String SC_DATATAVLE_GENERALSETTINGSHEAD = "GeneralsettingsHead";
	
	public static final String SC_KEY_COLUMNKEY = "columnkey";
	
	public static final String SC_KEY_CAPTION = "caption";
	
	public static final String SC_KEY_VISIBLE = "visible";
	
	/*
	 * 列表设置相关
	 * */
	public static final String GS_KEY_FORMKEY = "FormKey";
	
	/**
	 * OrgPagesize and Pagesize are separate keys, so the stored page size and the current page
	 * size can differ.
	 */
	public static final String GS_KEY_ORGPAGESIZE = "OrgPagesize";
	
	public static final String GS_KEY_PAGESIZE = "Pagesize";
	
	public static final String IW_KEY = "Key";
	
	public static final String IW_CAPTION = "Caption";

    public static final String BPM = "BPM";
	
	public static final String WORKITEM = "WORKITEM";

	/* 审批日志操作 */
    public static final String OPERATIONKEY = "WFLog";

    /**
     * Operation key for the approval log, paired with the reference key below and its caption.
     */
    public static final String OPERATIONREFKEY = "ShowWFLog";

    public static final String OPERATIONCAPTION = "审批记录";
    
    /**
     * Builds the name the importer stores in both Code and FileName and uses for its duplicate
     * check: key, then _V, then the version, so Leave and 3 give Leave_V3; by Java string
     * concatenation a null key gives null_V3.
     */
    public static String getBpmProfileKey(String workflowKey, int verID) {
    	return workflowKey + "_V" + verID;
    }
	
}
