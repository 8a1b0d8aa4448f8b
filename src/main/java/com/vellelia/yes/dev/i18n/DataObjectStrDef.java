/*
 * Holds public static final String identifiers, one per field, with no state or methods. Most
 * values repeat the field name minus its D_ prefix, but several table and column constants store
 * different text, so any code that compares or looks up strings must use the value, not the field
 * name. As compile-time constants they are inlined into referring classes, so an edited value
 * needs those classes rebuilt. Blank lines separate data-object and resource keys, table and
 * column properties, grouping and sort options, expand and migration settings, OID filters, load,
 * save and delete processes, relations and layers, plain field names and prompts.
 */
package com.vellelia.yes.dev.i18n;

public class DataObjectStrDef {
	public final static String D_NewDataObject = "NewDataObject";
	public final static String D_RefDataObject = "RefDataObject";
	public final static String D_NoDataObject = "NoDataObject";
	public final static String D_RefTable = "RefTable";
	public final static String D_RefDetailTable = "RefDetailTable";

	/**
	 * The three resource-key constants differ only in their middle word, DataObject, DataTable or
	 * DataDetailTable, so each one maps to its own text.
	 */
	public final static String D_DataObjectResource = "DataObjectResource";
	public final static String D_DataObjectResourceKey = "DataObjectResourceKey";
	public final static String D_DataTableResourceKey = "DataTableResourceKey";
	public final static String D_DataDetailTableResourceKey = "DataDetailTableResourceKey";
	public final static String D_DataObject = "DataObject";
	public final static String D_DataObjectProcess = "DataObjectProcess";
	public final static String D_DataObjectCollectionProperty = "DataObjectCollectionProperty";
	
	/**
	 * D_NewTable, D_DeleteTable and D_ModifyTable, together with D_ModifyColumn further down, have
	 * the verb first, unlike the noun-first Table and Column property keys.
	 */
	public final static String D_NewTable = "NewTable";
	public final static String D_DeleteTable = "DeleteTable";
	public final static String D_ModifyTable = "ModifyTable";
	public final static String D_Key = "Key";
	public final static String D_Caption = "Caption";
	public final static String D_NoPrefix = "NoPrefix";
	public final static String D_CustomNoPrefix = "CustomNoPrefix";
	public final static String D_ZeroPrefix = "ZeroPrefix";
	public final static String D_QueryFields = "QueryFields";
	public final static String D_DisplayFields = "DisplayFields";
	public final static String D_Support = "Support";
	public final static String D_SaveTarget = "SaveTarget";
	public final static String D_GroupKey = "GroupKey";
	public final static String D_NoTable = "NoTable";
	public final static String D_NoField = "NoField";
	/**
	 * D_PrimaryType is a base text, and the three constants after D_PrimaryTable append Entity,
	 * Virtual or Template to it; D_PrimaryTable sits between them but does not carry that prefix.
	 */
	public final static String D_PrimaryType = "PrimaryType";
	public final static String D_PrimaryTable = "PrimaryTable";
	public final static String D_PrimaryTypeEntity = "PrimaryTypeEntity";
	public final static String D_PrimaryTypeVirtual = "PrimaryTypeVirtual";
	public final static String D_PrimaryTypeTemplate = "PrimaryTypeTemplate";
	/**
	 * D_SecondaryType follows the same base-plus-suffix scheme with six suffixed values, from
	 * Normal through DataObjectList.
	 */
	public final static String D_SecondaryType = "SecondaryType";
	public final static String D_SecondaryTypeNormal = "SecondaryTypeNormal";
	public final static String D_SecondaryTypeDict = "SecondaryTypeDict";
	public final static String D_SecondaryTypeMigration = "SecondaryTypeMigration";
	public final static String D_SecondaryTypeCompDict = "SecondaryTypeCompDict";
	public final static String D_SecondaryTypeChainDict = "SecondaryTypeChainDict";
	public final static String D_SecondaryTypeDataObjectList = "SecondaryTypeDataObjectList";
	public final static String D_TableBaseProperty = "TableBaseProperty";
	public final static String D_TableKey = "TableKey";
	public final static String D_TableCaption = "TableCaption";
	/**
	 * Table mode has two suffixed values, Head and Detail, built on the TableMode text.
	 */
	public final static String D_TableMode = "TableMode";
	public final static String D_TableModeHead = "TableModeHead";
	public final static String D_TableModeDetail = "TableModeDetail";
	public final static String D_DBTableName = "DBTableName";
	public final static String D_HisTableName = "HisTableName";
	public final static String D_TableParentKey = "TableParentKey";
	/**
	 * The stored text is "IsPrimary", without the Table prefix of its field name, while
	 * D_ColumnIsPrimary holds "ColumnIsPrimary", so the two never collide.
	 */
	public final static String D_TableIsPrimary = "IsPrimary";
	/**
	 * Five source-type values follow, each appending Table, Query, Custom, Interface or LinkTable
	 * to "TableSourceType".
	 */
	public final static String D_TableSourceType = "TableSourceType";
	public final static String D_TableSourceTypeTable = "TableSourceTypeTable";
	public final static String D_TableSourceTypeQuery = "TableSourceTypeQuery";
	public final static String D_TableSourceTypeCustom = "TableSourceTypeCustom";
	public final static String D_TableSourceTypeInterface = "TableSourceTypeInterface";
	public final static String D_TableSourceTypeLinkTable = "TableSourceTypeLinkTable";
	public final static String D_TablePersist = "TablePersist";
	public final static String D_TableStatement = "TableStatement";
	public final static String D_TableFilter = "TableFilter";
	public final static String D_TableLazyLoad = "TableLazyLoad";
	public final static String D_TableLoadInMidUse = "TableLoadInMidUse";
	/**
	 * D_ParaCollection holds "ParaCollection" and D_TableParameterCollection holds the longer
	 * "TableParameterCollection", so the two are distinct strings.
	 */
	public final static String D_ParaCollection = "ParaCollection";
	public final static String D_TableParameterCollection = "TableParameterCollection";
	/**
	 * From here to D_TableIndexPrefix the values drop the Table prefix, so D_TableUniquePrimary
	 * holds "UniquePrimary" and D_TableOrderBy holds "OrderBy", while D_TableRefreshFilter in
	 * between keeps it as "TableRefreshFilter".
	 */
	public final static String D_TableUniquePrimary = "UniquePrimary";
	public final static String D_TableRefreshFilter = "TableRefreshFilter";
	public final static String D_TableOrderBy = "OrderBy";
	public final static String D_TableGroupBy = "GroupBy";
	/**
	 * "PrimaryKey" differs from D_PrimaryTable's "PrimaryTable" only in its second word, so the
	 * two must be compared as whole strings.
	 */
	public final static String D_TablePrimaryKey = "PrimaryKey";
	public final static String D_TableIndexPrefix = "IndexPrefix";
	public final static String D_BaseProperty = "BaseProperty";
	public final static String D_ExpandProperty = "ExpandProperty";
	public final static String D_SQLStatement = "SQLStatement";
	public final static String D_Formula = "Formula";
	public final static String D_ImplClass = "ImplClass";
	public final static String D_ExternalTableKey = "ExternalTableKey";
	public final static String D_ModifyColumn = "ModifyColumn";
	
	public final static String D_ColumnKey = "ColumnKey";
	public final static String D_ColumnCaption = "ColumnCaption";
	public final static String D_ColumnDefaultValue = "ColumnDefaultValue";
	public final static String D_ColumnDefaultFormulaValue = "ColumnDefaultFormulaValue";
	public final static String D_ColumnDescription = "ColumnDescription";
	public final static String D_ColumnPersist = "ColumnPersist";
	/**
	 * The value here spells "Ignora", so "ColumnIgnoraSave" and, on the next line,
	 * "ColumnIgnoraQuery" are the texts any string comparison sees, not the spelling in the field
	 * names.
	 */
	public final static String D_ColumnIgnoreSave = "ColumnIgnoraSave";
	public final static String D_ColumnIgnoreQuery = "ColumnIgnoraQuery";

	public final static String D_ColumnSupportI18n = "ColumnSupportI18n";
	public final static String D_ColumnDBColumnName = "ColumnDBColumnName";
	public final static String D_ColumnDataType = "ColumnDataType";
	public final static String D_ColumnLength = "ColumnLength";
	public final static String D_ColumnPrecision = "ColumnPrecision";
	public final static String D_ColumnScale = "ColumnScale";
	public final static String D_ColumnLocalTimeZone = "ColumnLocalTimeZone";
	public final static String D_ColumnIsPrimary = "ColumnIsPrimary";
	public final static String D_ColumnCache = "ColumnCache";
	public final static String D_ColumnNeedRights = "ColumnNeedRights";
	/**
	 * The stored text begins "Collumn", unlike the "Column" start shared by its neighbours, so a
	 * search by that prefix will not find it.
	 */
	public final static String D_ColumnItemKey = "CollumnItemKey";
	public final static String D_ColumnIsExpand = "ColumnIsExpand";
	public final static String D_ColumnExpandSource = "ColumnExpandSource";
	public final static String D_ColumnHidden = "ColumnHidden";
	public final static String D_ColumnIsGroup = "ColumnIsGroup";
	public final static String D_ColumnGroupType = "ColumnGroupType";
	public final static String D_ColumnPeriodGranularity = "ColumnPeriodGranularity";
	public final static String D_ColumnSplitType = "ColumnSplitType";
	public final static String D_ColumnAutoGen = "ColumnAutoGen";
	public final static String D_ColumnAccessControl = "ColumnAccessControl";
	public final static String D_ColumnSystemControlField = "ColumnSystemControlField";
	public final static String D_ColumnSort = "ColumnSort";

	/**
	 * The three granularity values extend "DataGroupGranularity" with None, Discrete or Period.
	 */
	public final static String D_DataGroupGranularityNone = "DataGroupGranularityNone";
	public final static String D_DataGroupGranularityDiscrete = "DataGroupGranularityDiscrete";
	public final static String D_DataGroupGranularityPeriod = "DataGroupGranularityPeriod";
	/**
	 * Each of the next three option sets begins with a None value. Sort values append None, Asc or
	 * Desc to "ColumnSort", split values append to "ColumnSplitType", and period values append to
	 * "ColumnPeriodGranularityType", which carries a Type that D_ColumnPeriodGranularity's own
	 * text lacks.
	 */
	public final static String D_ColumnSortNone = "ColumnSortNone";
	public final static String D_ColumnSortAsc = "ColumnSortAsc";
	public final static String D_ColumnSortDesc = "ColumnSortDesc";
	public final static String D_ColumnSplitTypeNone = "ColumnSplitTypeNone";
	public final static String D_ColumnSplitTypePeriod = "ColumnSplitTypePeriod";
	public final static String D_ColumnPeriodGranularityTypeNone = "ColumnPeriodGranularityTypeNone";
	public final static String D_ColumnPeriodGranularityTypeYear = "ColumnPeriodGranularityTypeYear";
	public final static String D_ColumnPeriodGranularityTypeMonth = "ColumnPeriodGranularityTypeMonth";
	public final static String D_ColumnPeriodGranularityTypeDay = "ColumnPeriodGranularityTypeDay";
	public final static String D_ColumnPeriodGranularityTypeFiscalMonth = "ColumnPeriodGranularityTypeFiscalMonth";

	public final static String D_ExpandSourceType = "ExpandSourceType";
	public final static String D_ExpandSourceRunType = "ExpandSourceRunType";
	public final static String D_ExpandSourceContent = "ExpandSourceContent";
	public final static String D_HistoryTargetDB = "HistoryTargetDB";
	
	/**
	 * The migration check script keys repeat the Type, RunType and Content triple used by the
	 * ExpandSource keys above, under their own prefix, and the value-compare keys add TableKey,
	 * ColumnKey, Type, Value and Op.
	 */
	public final static String D_MigrationCheckRuleCollection = "MigrationCheckRuleCollection";
	public final static String D_MigrationCheckScript = "MigrationCheckScript";
	public final static String D_MigrationCheckScriptType = "MigrationCheckScriptType";
	public final static String D_MigrationCheckScriptRunType = "MigrationCheckScriptRunType";
	public final static String D_MigrationCheckScriptContent = "MigrationCheckScriptContent";
	public final static String D_MigrationValueCompare = "MigrationValueCompare";
	public final static String D_MigrationValueCompareTableKey = "MigrationValueCompareTableKey";
	public final static String D_MigrationValueCompareColumnKey = "MigrationValueCompareColumnKey";
	public final static String D_MigrationValueCompareType = "MigrationValueCompareType";
	public final static String D_MigrationValueCompareValue = "MigrationValueCompareValue";
	public final static String D_MigrationValueCompareOp = "MigrationValueCompareOp";
	public final static String D_MigrationCheckDescription = "MigrationCheckDescription";
	public final static String D_MigrationCheckErrorInfo = "MigrationCheckErrorInfo";
	
	/**
	 * D_OIDFilterType has three suffixed values, Query, Formula and Interface, and the three keys
	 * after them name the Formula, Impl and Statement entries.
	 */
	public final static String D_OIDFilter = "OIDFilter";
	public final static String D_OIDFilterType = "OIDFilterType";
	public final static String D_OIDFilterTypeQuery = "OIDFilterTypeQuery";
	public final static String D_OIDFilterTypeFormula = "OIDFilterTypeFormula";
	public final static String D_OIDFilterTypeInterface = "OIDFilterTypeInterface";
	public final static String D_OIDFilterFormula = "OIDFilterFormula";
	public final static String D_OIDFilterImpl = "OIDFilterImpl";
	public final static String D_OIDFilterStatement = "OIDFilterStatement";

	/**
	 * Six process keys pair Pre or Post with Load, Save or Delete; D_Process and
	 * D_ProcessDescription are the general entries without that pairing.
	 */
	public final static String D_PreLoadProcess = "PreLoadProcess";
	public final static String D_PostLoadProcess = "PostLoadProcess";
	public final static String D_PreSaveProcess = "PreSaveProcess";
	public final static String D_PostSaveProcess = "PostSaveProcess";
	public final static String D_PreDeleteProcess = "PreDeleteProcess";
	public final static String D_PostDeleteProcess = "PostDeleteProcess";
	public final static String D_Process = "Process";
	public final static String D_ProcessDescription = "ProcessDescription";

	public final static String D_Relation = "Relation";
	public final static String D_RelationCaption = "RelationCaption";
	public final static String D_RelationDescription = "RelationDescription";
	public final static String D_Layer = "Layer";
	public final static String D_LayerItemKey = "LayerItemKey";
	public final static String D_LayerTableKey = "LayerTableKey";
	public final static String D_LayerColumnKey = "LayerColumnKey";
	public final static String D_LayerFilter = "LayerFilter";
	public final static String D_LayerRelation = "LayerRelation";
	/**
	 * The layer relation values append None, Contain or Belong to "LayerRelationType".
	 */
	public final static String D_LayerRelationTypeNone = "LayerRelationTypeNone";
	public final static String D_LayerRelationTypeContain = "LayerRelationTypeContain";
	public final static String D_LayerRelationTypeBelong = "LayerRelationTypeBelong";
	
	/**
	 * Values here are bare words with no group prefix, upper-case from OID through DVERID; D_Name
	 * holds "Name", the same text as EnhanceStrDef.D_NAME, so anything keyed on the value treats
	 * the two as one entry.
	 */
	public final static String D_OID = "OID";
	public final static String D_POID = "POID";
	public final static String D_SOID = "SOID";
	public final static String D_VERID = "VERID";
	public final static String D_DVERID = "DVERID";
	public final static String D_Code = "Code";
	public final static String D_Name = "Name";
	public final static String D_Status = "Status";
	public final static String D_Enable = "Enable";
	public final static String D_ParentID = "ParentID";
	public final static String D_NodeType = "NodeType";
	public final static String D_TLeft = "TLeft";
	public final static String D_TRight = "TRight";
	
	/**
	 * D_Tip, D_Paras, D_InsertRow and D_DeleteRow in this closing group have no lead word, while
	 * the others start with Prompt, DataObject or BillDataSource.
	 */
	public final static String D_DataObjectKeyRepeat = "DataObjectKeyRepeat";
	public final static String D_PromptKeyNull = "PromptKeyNull";
	public final static String D_PromptKeyRepeatOrNull = "PromptKeyRepeatOrNull";
	public final static String D_PromptTableKeyRepeat = "PromptTableKeyRepeat";
	public final static String D_PromptColumnKeyRepeat = "PromptColumnKeyRepeat";
	public final static String D_Tip = "Tip";
	public final static String D_BillDataSourceIsNull = "BillDataSourceIsNull";
	public final static String D_Paras = "Paras";
	public final static String D_InsertRow = "InsertRow";
	public final static String D_DeleteRow = "DeleteRow";
}
