package com.vellelia.yes.dev.i18n;

/**
 * 设置页的gridKey
 * 
 * @see StringSectionDef.S_Setting
 * 
 *
 */
public class SettingStrDef {
	// ------- Attachment Scope Start -------

	// AttachmentService
	public static final String D_AttachmentService = "AttachmentService";

	// ATTDefaultProvider
	public static final String D_ATTDefaultProvider = "ATTDefaultProvider";

	// Key
	public static final String D_Key = "Key";

	// Driver
	public static final String D_Driver = "Driver";

	// ExternalConfig
	public static final String D_ExternalConfig = "ExternalConfig";

	// ------- Attachment Scope End -------

	// ------- DTS Scope Start -------

	// DTS
	public static final String D_DTS = "DTS";

	// DTSDefaultProvider
	public static final String D_DTSDefaultProvider = "DTSDefaultProvider";

	// Paras
	public static final String D_Paras = "Paras";

	// ParaKey
	public static final String D_ParaKey = "ParaKey";

	// ParaValue
	public static final String D_ParaValue = "ParaValue";

	// ------- DTS Scope End -------

	// ------- IOService Scope Start -------

	// IOService
	public static final String D_IOService = "IOService";

	// ------- IOService Scope End -------

	// ------- Session Scope Start -------

	// Session
	public static final String D_Session = "Session";

	// Timeout
	public static final String D_Timeout = "Timeout";

	// MobileTimeout
	public static final String D_MobileTimeout = "MobileTimeout";

	// EnableLock
	public static final String D_EnableLock = "EnableLock";

	// MaxLoginCount
	public static final String D_MaxLoginCount = "MaxLoginCount";

	// SessionPara
	public static final String D_SessionPara = "SessionPara";

	// SessionParaKey
	public static final String D_SessionParaKey = "SessionParaKey";

	// SessionParaAsCluster
	public static final String D_SessionParaAsCluster = "SessionParaAsCluster";

	// SessionParaItemsProvider
	public static final String D_SessionParaItemsProvider = "SessionParaItemsProvider";

	// SessionParaProcess
	public static final String D_SessionParaProcess = "SessionParaProcess";

	// ------- Session Scope End -------

	// ------- Authenticate Scope Start -------

	// AuthenticateProvider
	public static final String D_AuthenticateProvider = "AuthenticateProvider";

	// GuestAuthenticateProvider
	public static final String D_GuestAuthenticateProvider = "GuestAuthenticateProvider";

	// LoginSessionPara
	public static final String D_LoginSessionPara = "LoginSessionPara";

	// LoginMultiLang
	public static final String D_LoginMultiLang = "LoginMultiLang";

	// True
	public static final String D_True = "True";

	// False
	public static final String D_False = "False";

	// ------- Authenticate Scope End -------

	// ------- Cluster Scope Start -------

	// Cluster
	public static final String D_Cluster = "Cluster";

	// Type
	public static final String D_Type = "Type";

	// Impl
	public static final String D_Impl = "Impl";

	// ------- Cluster Scope End -------

	// ------- EntrySetting Scope Start -------

	// EntrySetting
	public static final String D_EntrySetting = "EntrySetting";

	// InitFocus
	public static final String D_InitFocus = "InitFocus";

	// ------- EntrySetting Scope End -------

	// ------- Style Scope Start -------

	// Style
	public static final String D_Style = "Style";

	// ------- Style Scope End -------

	// ------- Expand Scope Start -------

	// Expand
	public static final String D_Expand = "Expand";

	// ------- Expand Scope End -------

	// ------- DBCluster Scope Start -------

	// DBCluster
	public static final String D_DBCluster = "DBCluster";

	// DB
	public static final String D_DB = "DB";

	// ------- DBCluster Scope End -------

	// ------- BPM Scope Start -------

	// BPMSetting
	public static final String D_BPMSetting = "BPMSetting";

	// QueryRetreatWorkitem
	public static final String D_QueryRetreatWorkitem = "QueryRetreatWorkitem";

	// QueryActiveWorkitem
	public static final String D_QueryActiveWorkitem = "QueryActiveWorkitem";

	// QueryActiveStateWorkitem
	public static final String D_QueryActiveStateWorkitem = "QueryActiveStateWorkitem";

	// RecordFormRights
	public static final String D_RecordFormRights = "RecordFormRights";

	// IgnoreFormState
	public static final String D_IgnoreFormState = "IgnoreFormState";

	// BPMTemplatePath
	public static final String D_BPMTemplatePath = "BPMTemplatePath";

	// DefaultBatchStateAction
	public static final String D_DefaultBatchStateAction = "DefaultBatchStateAction";

	// DefaultStateAction
	public static final String D_DefaultStateAction = "DefaultStateAction";

	// DefaultAuditAction
	public static final String D_DefaultAuditAction = "DefaultAuditAction";

	// DefaultTaskAction
	public static final String D_DefaultTaskAction = "DefaultTaskAction";

	// DefaultCountersignAction
	public static final String D_DefaultCountersignAction = "DefaultCountersignAction";

	// ------- BPM Scope End -------

	// ------- Login Scope Start -------

	// LoginSetting
	public static final String D_LoginSetting = "LoginSetting";

	// FormSetting
	public static final String D_FormSetting = "FormSetting";

	// LoginProcess
	public static final String D_LoginProcess = "LoginProcess";

	// LogoutProcess
	public static final String D_LogoutProcess = "LogoutProcess";

	// NormalAppLogin
	public static final String D_NormalAppLogin = "NormalAppLogin";

	// ------- Login Scope End -------

	// ------- Migration Scope Start -------

	// MigrationSetting
	public static final String D_MigrationSetting = "MigrationSetting";

	// RefItemKey
	public static final String D_RefItemKey = "RefItemKey";

	// UseOptimzation
	public static final String D_UseOptimzation = "UseOptimzation";

	// Tree
	public static final String D_Tree = "Tree";

	// ListTree
	public static final String D_ListTree = "ListTree";

	// GroupTree
	public static final String D_GroupTree = "GroupTree";

	// GroupListTree
	public static final String D_GroupListTree = "GroupListTree";

	// Custom
	public static final String D_Custom = "Custom";

	// One2One
	public static final String D_One2One = "One2One";

	// One2Set
	public static final String D_One2Set = "One2Set";

	// DBSplit
	public static final String D_DBSplit = "DBSplit";

	// ------- Migration Scope End -------

	// ------- Others Scope Start -------

	// OtherSetting
	public static final String D_OtherSetting = "OtherSetting";

	// ------- Others Scope End -------

	// ------- Prompt Scope Start -------

	// EmptyProcessKey
	public static final String D_EmptyProcessKey = "EmptyProcessKey";

}
