/*
 * Holds the string constants of the BPM designer as public static final fields, with no methods or
 * instance state. Each field is a compile-time constant, so the compiler copies its value into
 * every class that reads it. A changed value only reaches a caller once that caller is recompiled.
 * Most values are the field name with the D_ prefix removed; for example, D_Begin holds "Begin".
 * The fields whose values depart from that pattern are marked where they appear.
 */
package com.vellelia.yes.dev.i18n;

public class BPMStrDef {
  /**
   * Deployment values: the collection, its key, version and init date, followed by D_Deploy and
   * D_Publish. Each value repeats its name without D_.
   */
  public final static String D_DeployInfoCollection = "DeployInfoCollection";

  public final static String D_DeployKey = "DeployKey";

  public final static String D_DeployVersion = "DeployVersion";

  public final static String D_DeployInitDate = "DeployInitDate";

  public final static String D_Deploy = "Deploy";

  public final static String D_Publish = "Publish";

  /**
   * Map settings start here. D_MapType is followed by D_MapTypeForm and D_MapTypeDataObject, whose
   * values share the MapType prefix.
   */
  public final static String D_MapCollection = "MapCollection";

  public final static String D_MapDefaultStartAction = "MapDefaultStartAction";

  public final static String D_MapInit = "MapInit";

  public final static String D_MapType = "MapType";

  public final static String D_MapTypeForm = "MapTypeForm";

  public final static String D_MapTypeDataObject = "MapTypeDataObject";

  public final static String D_MapKey = "MapKey";

  public final static String D_MapStartCaption = "MapStartCaption";

  public final static String D_MapDynamicBinding = "MapDynamicBinding";

  public final static String D_MapProcessKeyFormula = "MapProcessKeyFormula";

  public final static String D_MapProcessKey = "MapProcessKey";

  public final static String D_MapStartAction = "MapStartAction";

  public final static String D_MapInitDate = "MapInitDate";

  public final static String D_MapPerm = "MapPerm";

  /**
   * Three connection kinds, from D_SequenceFlow to D_ExceptionFlow. Further down,
   * D_SequenceFlowTrigger, D_SequenceFlowState and D_SequenceFlowCondition extend the first one's
   * value with a suffix.
   */
  public final static String D_SequenceFlow = "SequenceFlow";

  public final static String D_Association = "Association";

  public final static String D_ExceptionFlow = "ExceptionFlow";

  /**
   * Element kinds run from D_Begin down to D_MultiAudit, one value per kind, each a bare word or
   * compound such as "Begin", "Fork" or "MultiUserTask".
   */
  public final static String D_Begin = "Begin";

  public final static String D_End = "End";

  /**
   * "BranchEnd" and "End" are separate values, and String.equals compares whole texts, so a check
   * against D_End never matches D_BranchEnd.
   */
  public final static String D_BranchEnd = "BranchEnd";

  public final static String D_UserTask = "UserTask";

  public final static String D_ServiceTask = "ServiceTask";

  public final static String D_ManualTask = "ManualTask";

  public final static String D_Audit = "Audit";

  public final static String D_Decision = "Decision";

  public final static String D_State = "State";

  public final static String D_Join = "Join";

  public final static String D_Fork = "Fork";

  public final static String D_DataMap = "DataMap";

  public final static String D_ComplexJoin = "ComplexJoin";

  public final static String D_ExclusiveFork = "ExclusiveFork";
  
  public final static String D_SubProcess = "SubProcess";
  
  public final static String D_Inline = "Inline";
  
  public final static String D_Countersign = "Countersign";
  
  public final static String D_Swimline = "Swimline";
  
  public final static String D_StateAction = "StateAction";
  
  public final static String D_GateWay = "GateWay";
  
  /**
   * D_MultiUserTask and D_MultiAudit put the Multi prefix on the values of D_UserTask and D_Audit,
   * giving distinct strings.
   */
  public final static String D_MultiUserTask = "MultiUserTask";
  
  public final static String D_MultiAudit = "MultiAudit";

  /**
   * Element properties follow, each value prefixed with Element; for example, D_ElementCaption
   * holds "ElementCaption".
   */
  public final static String D_ElementType = "ElementType";

  public final static String D_ElementID = "ElementID";

  public final static String D_ElementKey = "ElementKey";

  public final static String D_ElementCaption = "ElementCaption";

  public final static String D_ElementImage = "ElementImage";

  public final static String D_ElementPastImage = "ElementPastImage";

  public final static String D_ElementLastImage = "ElementLastImage";

  public final static String D_ElementBpmState = "ElementBpmState";

  /**
   * Node properties carry the Node prefix in their values. The four graphic fields add X, Y, Width
   * and Height to the "NodeGraphic" value held by D_NodeGraphic.
   */
  public final static String D_NodeBPMKey = "NodeBPMKey";

  public final static String D_NodeInUse = "NodeInUse";

  public final static String D_NodeTemplateKey = "NodeTemplateKey";

  public final static String D_NodeGraphic = "NodeGraphic";

  public final static String D_NodeGraphicX = "NodeGraphicX";

  public final static String D_NodeGraphicY = "NodeGraphicY";

  public final static String D_NodeGraphicWidth = "NodeGraphicWidth";

  public final static String D_NodeGraphicHeight = "NodeGraphicHeight";

  public final static String D_NodeRevokeCondition = "NodeRevokeCondition";

  public final static String D_WorkitemRevoke = "WorkitemRevoke";

  public final static String D_RetreatCaption = "RetreatCaption";

  public final static String D_RevokeTrigger = "RevokeTrigger";

  public final static String D_NodeSync = "NodeSync";

  /**
   * D_BeginStatus and D_EndStatus differ from D_Begin and D_End by the Status suffix, so these
   * values never equal the element kinds.
   */
  public final static String D_BeginStatus = "BeginStatus";

  public final static String D_EndStatus = "EndStatus";

  public final static String D_TargetNodeKey = "TargetNodeKey";

  public final static String D_SequenceFlowTrigger = "SequenceFlowTrigger";

  public final static String D_SequenceFlowState = "SequenceFlowState";

  public final static String D_SequenceFlowCondition = "SequenceFlowCondition";

  /**
   * D_Version holds the bare word "Version", which is distinct from the "DeployVersion" held by
   * D_DeployVersion.
   */
  public final static String D_Version = "Version";
  
  public final static String D_StateMachineMode = "StateMachineMode";
  
  public final static String D_CreateRevokeData = "CreateRevokeData";

  public final static String D_SwimlineCollection = "SwimlineCollection";

  public final static String D_BPMInfoCollection = "BPMInfoCollection";
  
  public final static String D_DataMigrationTable = "DataMigrationTable";
  
  public final static String D_FormKey = "FormKey";
  
  public final static String D_PermCollection = "PermCollection";
  
  public final static String D_IgnoreFormState = "IgnoreFormState";
  
  public final static String D_QueryRetreatWorkitem = "QueryRetreatWorkitem";
  
  public final static String D_TemplateKey = "TemplateKey";
  
  public final static String D_KillInstanceTrigger = "KillInstanceTrigger";
  
  public final static String D_LockWorkitem = "LockWorkitem";
  
  public final static String D_BPMGraphInfoPath = "BPMGraphInfoPath";
  
  public final static String D_WorkFlowHookPath = "WorkFlowHookPath";
  
  /**
   * Swimline geometry: D_Direction, D_PositionX and D_PositionY hold no Swimline prefix in their
   * values, while the two size fields do.
   */
  public final static String D_Direction = "Direction";
  
  public final static String D_PositionX = "PositionX";
  
  public final static String D_PositionY = "PositionY";
  
  public final static String D_SwimlineWidth = "SwimlineWidth";
  
  public final static String D_SwimlineHeight = "SwimlineHeight";
    
  /**
   * Unlike most fields, D_CreateTrigger and D_FinishTrigger hold "UserTaskCreateTrigger" and
   * "UserTaskFinishTrigger", not their own names. The plain "CreateTrigger" and "FinishTrigger"
   * belong to D_StateCreateTrigger and D_StateFinnishTrigger below.
   */
  public final static String D_CreateTrigger = "UserTaskCreateTrigger";
  
  public final static String D_FinishTrigger = "UserTaskFinishTrigger";
  
  public final static String D_AutoIgnoreNoParticipator = "AutoIgnoreNoParticipator";
  
  public final static String D_UserTaskPerm = "UserTaskPerm";
  
  public final static String D_StateFieldKey = "StateFieldKey";
  
  public final static String D_StateFieldValue = "StateFieldValue";
  
  /**
   * Operation properties share the Operation prefix in both name and value, from
   * D_OperationCollection to D_OperationTemplateKey.
   */
  public final static String D_OperationCollection = "OperationCollection";
  
  public final static String D_OperationKey = "OperationKey";
  
  public final static String D_OperationCaption = "OperationCaption";
  
  public final static String D_OperationVisible = "OperationVisible";
  
  public final static String D_OperationEnable = "OperationEnable";
  
  public final static String D_OperationAction = "OperationAction";
  
  public final static String D_OperationIcon = "OperationIcon";
  
  public final static String D_OperationTemplateKey = "OperationTemplateKey";
  
  public final static String D_AssistanceCollection = "AssistanceCollection";
  
  /**
   * Participator values: a dictionary group (key, code-or-ID select, item ID, item, item code), a
   * mid formula, and a query group with its SQL, parameter collection, data type and formula.
   */
  public final static String D_ParticipatorCollection = "ParticipatorCollection";
  
  public final static String D_ParticipatorDictionary = "ParticipatorDictionary";
  
  public final static String D_DictionaryKey = "DictionaryKey";
  
  public final static String D_DictionaryCodeOrIDSelect = "DictionaryCodeOrIDSelect";
  
  public final static String D_DictionaryItemID = "DictionaryItemID";
  
  public final static String D_DictionaryItem = "DictionaryItem";
  
  public final static String D_DictionaryItemCode = "DictionaryItemCode";
  
  public final static String D_ParticipatorMidFormula = "ParticipatorMidFormula";
  
  /**
   * D_Formula holds the bare "Formula", which is distinct from "ParticipatorMidFormula" above and
   * "QueryFormula" below.
   */
  public final static String D_Formula = "Formula";
  
  public final static String D_ParticipatorQuery = "ParticipatorQuery";
  
  public final static String D_QuerySQL = "QuerySQL";
  
  public final static String D_QueryParaCollection = "QueryParaCollection";
  
  public final static String D_QueryDataType = "QueryDataType";
  
  public final static String D_QueryFormula = "QueryFormula";
  
  /**
   * D_UserTaskTimerCollection holds "TimerItemCollection" rather than its own name, while the
   * audit and countersign timer collections keep their names as values.
   */
  public final static String D_UserTaskTimerCollection = "TimerItemCollection";
  
  public final static String D_AuditTimerCollection = "AuditTimerCollection";
  
  public final static String D_CountersignTimerCollection = "CountersignTimerCollection";
  
  /**
   * Timer settings: type, true and false items, automatic abstain, deny or pass, key, period and
   * cycle interval.
   */
  public final static String D_TimerType = "TimerType";
  
  public final static String D_TimerItemTrue = "TimerItemTrue";
  
  public final static String D_TimerItemFalse = "TimerItemFalse";
  
  public final static String D_TimerAutoAbstain = "TimerAutoAbstain";
  
  public final static String D_TimerAutoDeny = "TimerAutoDeny";
  
  public final static String D_TimerAutoPass = "TimerAutoPass";
  
  public final static String D_TimerKey = "TimerKey";

  public final static String D_TimerPeriod = "TimerPeriod";
  
  public final static String D_TimerCycleInterval = "TimerCycleInterval";
  
  /**
   * Period units from work day down to second, each value prefixed with TimerPeriodType; for
   * example, D_TimerPeriodTypeHour holds "TimerPeriodTypeHour".
   */
  public final static String D_TimerPeriodTypeWorkDay = "TimerPeriodTypeWorkDay";
  
  public final static String D_TimerPeriodTypeDay = "TimerPeriodTypeDay";
  
  public final static String D_TimerPeriodTypeHour = "TimerPeriodTypeHour";
  
  public final static String D_TimerPeriodTypeMinute = "TimerPeriodTypeMinute";
  
  public final static String D_TimerPeriodTypeSecond = "TimerPeriodTypeSecond";
  
  /**
   * The value here is "WormitemUserInfo", which differs from the field name, so any code that
   * compares against the literal text must use that spelling.
   */
  public final static String D_WorkitemUserInfo = "WormitemUserInfo";
  
  public final static String D_TimerItemTrigger = "TimerItemTrigger";
  
  public final static String D_TimerItemRepeat = "TimerItemRepeat";
  
  public final static String D_DenyToLastNode = "DenyToLastNode";
  
  public final static String D_DenyNodeKey = "DenyNodeKey";
  
  public final static String D_ServiceTaskAction = "ServiceTaskAction";
  
  /**
   * These State-named fields drop the State prefix in their values: D_StateUseStateTask holds
   * "UseStateTask", D_StateStatus holds "Status", D_StateCreateTrigger holds "CreateTrigger" and
   * D_StateFinnishTrigger holds "FinishTrigger".
   */
  public final static String D_StateUseStateTask = "UseStateTask";
  
  public final static String D_StateStatus = "Status";
  
  public final static String D_StateCreateTrigger = "CreateTrigger";
  
  public final static String D_StateFinnishTrigger = "FinishTrigger";
  
  /**
   * Join count and condition, then the permission values from D_Perm to D_OptPerm.
   */
  public final static String D_JoinCount = "JoinCount";
  
  public final static String D_JoinCondition = "JoinCondition";
  
  public final static String D_Perm = "Perm";
  
  public final static String D_PermProcessKey = "PermProcessKey";
  
  public final static String D_VisiblePerm = "VisiblePerm";
  
  public final static String D_EnablePerm = "EnablePerm";
  
  public final static String D_OptPerm = "OptPerm";
  
  public final static String D_DecisionCondition = "DecisionCondition";
  
  public final static String D_MidDataMap = "MidDataMap";
  
  /**
   * D_SyncTriggerType shares the SyncTrigger prefix with the four values from
   * D_SyncTriggerBillSave to D_SyncTriggerInstanceNoOpt further down.
   */
  public final static String D_SyncTriggerType = "SyncTriggerType";
  
  public final static String D_DataMapCondition = "DataMapCondition";
  
  /**
   * Data-map fields carry the DataMap prefix in their values, from collection and key to caption,
   * auto start and form key.
   */
  public final static String D_DataMapCollection = "DataMapCollection";
  
  public final static String D_DataMapKey = "DataMapKey";
  
  public final static String D_DataMapCaption = "DataMapCaption";
  
  public final static String D_DataMapAutoStart = "DataMapAutoStart";
  
  public final static String D_DataMapFormKey = "DataMapFormKey";
  
  public final static String D_SyncTriggerBillSave = "SyncTriggerBillSave";
  
  public final static String D_SyncTriggerInstanceStart = "SyncTriggerInstanceStart";
  
  public final static String D_SyncTriggerInstanceEnd = "SyncTriggerInstanceEnd";
  
  public final static String D_SyncTriggerInstanceNoOpt = "SyncTriggerInstanceNoOpt";
  
  /**
   * D_SyncMode holds "SyncMode", apart from D_Sync and D_Async below, which hold the bare words
   * "Sync" and "Async".
   */
  public final static String D_SyncMode = "SyncMode";
  
  public final static String D_AutoStartAction = "AutoStartAction";
  
  public final static String D_SubProcessKey = "SubProcessKey";

  public final static String D_Sync = "Sync";
  
  public final static String D_Async = "Async";
  
  public final static String D_InlineProcessKey = "InlineProcessKey";
  
  /**
   * Pass, valid and finish settings each come as a Type and Condition pair of values.
   */
  public final static String D_PassType = "PassType";
  
  public final static String D_PassCondition = "PassCondition";
  
  public final static String D_ValidType = "ValidType";
  
  public final static String D_ValidCondition = "ValidCondition";
  
  public final static String D_FinishType = "FinishType";
  
  public final static String D_FinishCondition = "FinishCondition";
  
  /**
   * Field mapping values: field key and type, the FieldType-prefixed pair D_FieldTypeField and
   * D_FieldTypeConst, and the source field.
   */
  public final static String D_DMFieldKey = "DMFieldKey";
  
  public final static String D_DMFieldType = "DMFieldType";
  
  public final static String D_FieldTypeField = "FieldTypeField";
  
  public final static String D_FieldTypeConst = "FieldTypeConst";
  
  public final static String D_SourceField = "SourceField";
 
  public final static String D_GateWayCondition = "GateWayCondition";
  
  public final static String D_InOrder = "InOrder";
  
  /**
   * Dialog values end in SetDialog; for example, D_TimerItemSetDialog holds "TimerItemSetDialog".
   * D_UsertaskTimerSetDialog keeps its lowercase t in the value too.
   */
  public final static String D_PermSetDialog = "PermSetDialog";
    
  public final static String D_PermCollectionSetDialog = "PermCollectionSetDialog";
  
  public final static String D_OperationCollectionSetDialog = "OperationCollectionSetDialog";

  public final static String D_AssistanceNodeCollectionSetDialog = "AssistanceNodeCollectionSetDialog";
  
  public final static String D_ParticipatorCollectionSetDialog = "ParticipatorCollectionSetDialog";
  
  public final static String D_DataMapInfoCollectionSetDialog = "DataMapInfoCollectionSetDialog";
  
  public final static String D_TimerItemSetDialog = "TimerItemSetDialog";
  
  public final static String D_AuditTimerSetDialog = "AuditTimerSetDialog";
  
  public final static String D_CountersignTimerSetDialog = "CountersignTimerSetDialog";
  
  public final static String D_UsertaskTimerSetDialog = "UsertaskTimerSetDialog";
  
  public final static String D_OtherPropertySetDialog = "OtherPropertySetDialog";
  
  public final static String D_PromptKeyRepeat = "PromptKeyRepeat";
  
  public final static String D_Operater = "Operater";
  
  public final static String D_Role = "Role";
  
  public final static String D_ParaSet = "ParaSet";
  
  /**
   * D_SetMigrationTable holds "SetMigratioinTable", whose spelling differs from the field name.
   */
  public final static String D_SetMigrationTable = "SetMigratioinTable";
  
  public final static String D_DependFieldNotExist = "DependFieldNotExist";
  
  /**
   * Permission kinds for operations, components, grids, lists and trees come next, then the
   * D_AllSelect values, which add Visible and Enable suffixes.
   */
  public final static String D_OperatePerm = "OperatePerm";
  
  public final static String D_ComponentPerm = "ComponentPerm";
  
  public final static String D_GridPerm = "GridPerm";
  
  public final static String D_ListPerm = "ListPerm";
  
  public final static String D_TreePerm = "TreePerm";
  
  public final static String D_AllSelect = "AllSelect";
  
  public final static String D_AllSelectVisible = "AllSelectVisible";
  
  public final static String D_AllSelectEnable = "AllSelectEnable";

  public final static String D_Commit = "Commit";
  
  public final static String D_NotCorresondingBillOrDataObject = "NotCorresondingBillOrDataObject";
  
  public final static String D_NoExist = "NoExist";

  public final static String D_BPMKey = "BPMKey";

  public final static String D_Deployed = "Deployed";
  
  public final static String D_NewOperator = "NewOperator";
  
  public final static String D_NewRole = "NewRole";

  
  /**
   * 缩放方式
   */
  public final static String D_None = "None";

  /**
   * D_None, D_Number, D_Proportion and D_Custom form the group named by the Javadoc above, though
   * only D_None carries it.
   */
  public final static String D_Number = "Number";

  public final static String D_Proportion = "Proportion";

  public final static String D_Custom = "Custom";
  
  /**
   * 线形方式
   */
  public final static String D_SteaightLine = "SteaightLine";

  /**
   * The line-style group begun at D_SteaightLine continues through the numbered chamfer, fillet
   * and bevel values. The digit is part of each value, as in "FilletCurve3".
   */
  public final static String D_ChamferCurve1 = "ChamferCurve1";

  public final static String D_ChamferCurve2 = "ChamferCurve2";

  public final static String D_ChamferCurve3 = "ChamferCurve3";

  public final static String D_ChamferCurve4 = "ChamferCurve4";

  public final static String D_FilletCurve1 = "FilletCurve1";

  public final static String D_FilletCurve2 = "FilletCurve2";

  public final static String D_FilletCurve3 = "FilletCurve3";

  public final static String D_FilletCurve4 = "FilletCurve4";

  public final static String D_BevelCurve1 = "BevelCurve1";

  public final static String D_BevelCurve2 = "BevelCurve2";
  
  /**
   * 布局相关
   */ 
  public final static String D_SameSize = "SameSize";
  
  /**
   * The layout group begun at D_SameSize continues with the size-matching and alignment values
   * through D_AlignButton, the last constant of the class.
   */
  public final static String D_SameWidth = "SameWidth";
  
  public final static String D_SameHigh = "SameHigh";
  
  public final static String D_AlignLeft = "AlignLeft";
  
  public final static String D_AlignTop = "AlignTop";
  
  public final static String D_AlignRight = "AlignRight";
  
  public final static String D_AlignButton = "AlignButton";
  
}
