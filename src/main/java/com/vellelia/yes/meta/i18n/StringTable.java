/*
 * Holds the message keys for reporting metadata problems and turns a key into text for a given
 * locale. Each public constant is a plain key string, and in all but one case its value equals its
 * own field name; callers pass it as the key argument of getString. On its first call, getString
 * creates one LocaleStringTable from this class and keeps it in a static field. Every lookup then
 * goes to one fixed group, so the text returned depends only on the locale and the key.
 */
package com.vellelia.yes.meta.i18n;

import com.vellelia.yigo.common.i18n.ILocale;
import com.vellelia.yigo.common.i18n.LocaleStringTable;

/**
 * Serves as a holder of static key constants plus one static lookup method; nothing in it needs an
 * instance to be created.
 */
public class StringTable {
	/**
	 * The string value, not the field name, is what reaches the locale table, so renaming a field
	 * leaves lookups unchanged while editing its value changes which entry is looked up.
	 */
	public final static String NoFormDefined = "NoFormDefined";
	public final static String UnsupportedTagName = "UnsupportedTagName";
	public final static String StartProjectUndefined = "StartProjectUndefined";  
	public final static String StartFormUndefined = "StartFormUndefined";	
	public final static String FormWithoutDefinedDataObject = "FormWithoutDefinedDataObject";
	public final static String TotalRowNoBelongsGroup = "TotalRowNoBelongsGroup";
	public final static String TotalColumnNoBelongsGroup = "TotalColumnNoBelongsGroup";
	public final static String NoDetailDefined = "NoDetailDefined";
	public final static String NoLoadDefined = "NoLoadDefined";
	public final static String PanelNoMatchLayout = "PanelNoMatchLayout";
	public final static String NoExpandSourceDefined = "NoExpandSourceDefined";
	public final static String InvalidSolutionPath = "InvalidSolutionPath";
	/**
	 * Keys declared as static final and as final static behave identically; the modifier order has
	 * no effect on the constant.
	 */
	public static final String UnlocateDataLevel = "UnlocateDataLevel";
	public static final String RoleNotDefined = "RoleNotDefined";
	public static final String OperatorNotDefined = "OperatorNotDefined";
	public final static String NoDataSourceDefined = "NoDataSourceDefined";
	public static final String NoTargetTable4DetailForm = "NoTargetTable4DetailForm";
	public final static String RepeatFormDefined = "RepeatFormDefined";
	public final static String RepeatDataObjectDefined = "RepeatDataObjectDefined";
	public final static String NoSaveDefined = "NoSaveDefined";
	public static final String DataSourceNotExists = "DataSourceNotExists";
	public static final String CircleCalc = "CircleCalc";
	public static final String NoDataObjectDefined = "NoDataObjectDefined";
	public static final String NoDataMigrationDefined = "NoDataMigrationDefined";
	public static final String BodyNotExists = "BodyNotExists";
	public static final String RepeatComponentCellKey = "RepeatComponentCellKey";
	public static final String MigrationPeriodError = "MigrationPeriodError";
	public static final String CompBindingFieldNotDefined = "CompBindingFieldNotDefined";
	public static final String CellBindingFieldNotDefined = "CellBindingFieldNotDefined";
	public static final String ColumnBindingFieldNotDefined = "ColumnBindingFieldNotDefined";
	public static final String PrimaryTableNotDefined = "PrimaryTableNotDefined";
	public static final String MapMissFormKey = "MapMissFormKey";
	public static final String BatchPersistNotDefined = "BatchPersistNotDefined";
	public static final String MaxPushValueUndefined = "MaxPushValueUndefined";
	public static final String MapTargetFieldMiss = "MapTargetFieldMiss";
	public static final String MapTargetTableMiss = "MapTargetTableMiss";
	public static final String MigrationTargetFieldMiss = "MigrationTargetFieldMiss";
	public static final String OwnerClusterIDNotDefined = "OwnerClusterIDNotDefined";
	public static final String MigrationGroupNotDefined = "MigrationGroupNotDefined";
	public static final String NoDescDefined = "NoDescDefined";
	public final static String ItemKeyNotDefined = "ItemKeyNotDefined";
	public final static String ItemKeyError = "ItemKeyError";
	public final static String NoTableDefined = "NoTableDefined";
	public final static String NoColumnDefined = "NoColumnDefined";
	/**
	 * These are separate table entries, so each one needs its own localized text in the MetaBase
	 * group even though their values share a prefix.
	 */
	public final static String NoPagingAllowedWithColumnExpand = "NoPagingAllowedWithColumnExpand";
	public final static String NoPagingAllowedWithRowGroup = "NoPagingAllowedWithRowGroup";
	public final static String NoPagingAllowedWithNoDetail = "NoPagingAllowedWithNoDetail";
	public final static String NamedQueryNotFound = "NamedQueryNotFound";
	public static final String NoStatusKey = "NoStatusKey";
	public static final String NoSubDetailAllowedWithNoDetail = "NoSubDetailAllowedWithNoDetail";
	
	/**
	 * Keys after this point work the same way as those above; blank lines between groups carry no
	 * meaning to the lookup.
	 */
	public final static String ParentGridNotFound = "ParentGridNotFound";
	public final static String BindingCellNotFound = "BindingCellNotFound";
	public final static String ParentTableNotExists = "ParentTableNotExists";
	public final static String ColumnUndefined = "ColumnUndefined";
	public final static String RootUndefined = "RootUndefined";
	public final static String WrongEntryPath = "WrongEntryPath";	
	public final static String NoDataMap = "NoDataMap";
	public final static String MigrationExtensionError = "MigrationExtensionError";
	public final static String MapPrimaryTableNotSet = "MapPrimaryTableNotSet";
	
	public static final String RepeatGridColumnKey = "RepeatGridColumnKey";
	
	public static final String RepeatFlatCanvasDefined = "RepeatFlatCanvasDefined";
	public static final String TemplateRootNotFound = "TemplateRootNotFound";
	/**
	 * Unlike the other keys, this value does not match its field name, so lookups through it use
	 * NoLocaleStringDefined, and a table entry named LocaleStringUndefined would not be found by
	 * it.
	 */
	public static final String LocaleStringUndefined = "NoLocaleStringDefined";
	
	public static final String DataClusterTableUndefined = "DataClusterTableUndefined";
	public static final String FormTypeDoesNotMatch = "FormTypeDoesNotMatch";
	public static final String ControlTypeDoesNotMatch = "ControlTypeDoesNotMatch";
	public static final String NoSupportMixedForm = "NoSupportMixedForm";
	
	public final static String DataSourceMisMatch = "DataSourceMisMatch";
	public final static String MapRelationDefinitionError = "MapRelationDefinitionError";
	
	public static final String MapJoinNoPrimary = "MapJoinNoPrimary";
	
	public final static String QueryParameterDefinitionError = "QueryParameterDefinitionError";
	
	public final static String NoPrintTemplateDefined = "NoPrintTemplateDefined";
	
	public final static String ExpandColumnKeyUndefined = "ExpandColumnKeyUndefined";
	
	public final static String ProjectResolverUndefined = "ProjectResolverUndefined";
	
	public final static String PropertiesUndefined = "PropertiesUndefined";
	
	public final static String RepeatDataMigrationDefined = "RepeatDataMigrationDefined";
	
	public final static String RepeatDataMapDefined = "RepeatDataMapDefined";
	
	/**
	 * Each key in this run is looked up by its full text; getString does no prefix matching, so
	 * every Repeat key needs its own entry.
	 */
	public final static String RepeatProcessDeploy = "RepeatProcessDeploy";
	public final static String RepeatProcessDefined = "RepeatProcessDefined";
	public final static String RepeatReportDefined = "RepeatReportDefined";
	
	public final static String RepeatExtServiceDefined = "RepeatExtServiceDefined";
	public final static String RepeatExtImportServiceDefined = "RepeatExtImportServiceDefined";
	public final static String RepeatExtExportServiceDefined = "RepeatExtExportServiceDefined";
	public final static String RepeatExtPostExportServiceDefined = "RepeatExtPostExportServiceDefined";
	public final static String RepeatRelationDefined = "RepeatRelationDefined";
	public final static String RepeatMappingDefined = "RepeatMappingDefined";
	public final static String RepeatExcelTemplateDefined = "RepeatExcelTemplateDefined";
	public final static String RepeatBPMMonitorLoggerDefined = "RepeatBPMMonitorLoggerDefined";	
	public final static String SolutionNoRightsDefinedError = "SolutionNoRightsDefinedError";
	public final static String RepeatBizExtendDefined = "RepeatBizExtendDefined";
	public final static String RepeatRelationCheckDefined = "RepeatRelationCheckDefined";
	public final static String RepeatKeyDefined = "RepeatKeyDefined";
	public final static String RepeatProjectDefined = "RepeatProjectDefined";
	public final static String RepeatJarFileDefined = "RepeatJarFileDefined";
	public static final String TemplateDataobjectNotDefined = "TemplateDataobjectNotDefined";
	public final static String RepeatTaskFlowDefined = "RepeatTaskFlowDefined";

	public static final String NoRootControl = "NoRootControl";
	public static final String MainPanelNotDefined = "MainPanelNotDefined";
	public static final String MissColumnDefinition = "MissColumnDefinition";
	public static final String RowDefinitionOutRange = "RowDefinitionOutRange";
	public static final String ColumnDefinitionOutRange = "ColumnDefinitionOutRange";

	/**
	 * Long keys are used verbatim, so the table entry must match this exact text, including its
	 * capitalization.
	 */
	public static final String RotatorAnimTimeGreaterThanOrEqualToIntervalTime = "RotatorAnimTimeGreaterThanOrEqualToIntervalTime";
	public static final String ShrinkViewVerticalScrollComponentNotFound = "ShrinkViewVerticalScrollComponentNotFound";
	public static final String NoDefinitionOfSize = "NoDefinitionOfSize";
	public static final String TableRowNoIndicatorKey = "TableRowNoIndicatorKey";

	public static final String ComponentMaxNotGreaterThanMin = "ComponentMaxNotGreaterThanMin";
	public static final String ComponentStepLessThanZero = "ComponentStepLessThanZero";
	public static final String ComponentRangeCannotBeDividedByStep = "ComponentRangeCannotBeDividedByStep";
	public static final String ComponentStepValueAccuracyIsLess = "ComponentStepValueAccuracyIsLess";
	public static final String TableViewOnlyAllowOneGroupRowHasIndicator = "TableViewOnlyAllowOneGroupRowHasIndicator";
	public final static String NoDataElementDefined = "NoDataElementDefined";
	public static final String NoDomainDefined = "NoDomainDefined";
	public static final String AttributeConflict = "AttributeConflict";
	public static final String MetaLoadError = "MetaLoadError";
	public static final String ColumnCellNotEqual = "ColumnCellNotEqual";

    public static final String ExtOptKeyUndefined = "ExtOptKeyUndefined";

    /**
     * Indentation here differs from the lines above, but the declaration is an ordinary constant
     * like the rest.
     */
    public final static String RepeatParaGroupDefined = "RepeatParaGroupDefined";

	
	/**
	 * Starts as null and is filled in only by getString; after that, every call reuses this same
	 * table for the life of the class.
	 */
	private static LocaleStringTable stringTable = null; 
	/**
	 * Returns whatever the shared table yields for the locale and key; two calls that differ only
	 * in their group argument give the same result.
	 */
	public static String getString(ILocale locale, String group, String key){
		String string = null;
		// Only the first call builds the table; later calls find the field already set and go
		// straight to the lookup.
		if(stringTable == null){
			stringTable = new LocaleStringTable(StringTable.class);
		}
		// The group argument is ignored; all keys are looked up in the MetaBase group.
		string = stringTable.getString(locale, "MetaBase", key);
		// No fallback or default text is applied here, so whatever the table returns for a missing
		// key passes straight through to the caller.
		return string;
	}
	
}
