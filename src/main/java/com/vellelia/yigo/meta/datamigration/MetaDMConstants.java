/*
 * Defines string names for data migration properties; several match fields of MetaDMSourceField
 * and MetaDataMigrationProfile, e.g. OP_SIGN is "OpSign" and SRC_DATAOBJECT_KEY is
 * "SrcDataObjectKey".
 */
package com.vellelia.yigo.meta.datamigration;

public class MetaDMConstants {

	public static final String SRC_DATAOBJECT_KEY = "SrcDataObjectKey";
	public static final String TGT_DATAOBJECT_KEY = "TgtDataObjectKey";
	public static final String TABLEKEY = "TableKey";
	public static final String FIELDKEY = "FieldKey";
	public static final String X = "X";
	public static final String Y = "Y";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	/**
	 * The constant name differs from its value: STATUSKEY holds "StatusFieldKey", matching the
	 * profile's statusFieldKey.
	 */
	public static final String STATUSKEY = "StatusFieldKey";
	public static final String STATUSVALUE = "StatusValue";
	//数据迁移中的筛选表达式
	public static final String DM_CONDITION = "Condition";
	public static final String DM_HEAD_CONDITION = "HeadCondition";
	//再迁移表达式属性
	public static final String RE_MIGRATION_FROM_PART_IN_SQL = "ReMigrationFromPartInSql";
	//迁移更新方式属性
	public static final String UPDATE_STRATEGY = "MigrationUpdateStrategy";
	public static final String ISPRIMARY = "IsPrimary";
	public static final String TYPE = "Type";
	public static final String DEFINITION = "Definition";
	public static final String OP_SIGN = "OpSign";
	/**
	 * Spelled "IsNegtive" like MetaDMSourceField's getIsNegtive and setIsNegtive; changing one
	 * spelling without the others breaks the match.
	 */
	public static final String ISNEGTIVE = "IsNegtive";
	public static final String GROUPING_POLICY = "GroupingPolicy";
	public static final String DATE_GRANULARITY = "DateGranularity";
	public static final String PERIOD_VALUE = "PeriodValue";
	/**
	 * The value is "MapFormula" with no Period prefix, matching MetaDMSourceField.mapFormula.
	 */
	public static final String PERIOD_MAP_FORMULA = "MapFormula";
	public static final String TARGET_TABLE_KEY = "TargetTableKey";
	public static final String TARGET_FIELD_KEY = "TargetFieldKey";
	public static final String REF_FIELD_KEY = "RefFieldKey";
}
