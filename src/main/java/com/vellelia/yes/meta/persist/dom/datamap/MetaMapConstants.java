/*
 * Collects the attribute names used by the data-map DOM actions, so load and save in each action
 * refer to one spelling. Several constants share a text: FIELD_CONDITION and FEEDBACK_CONDITION
 * are both Condition, FIELD_TYPE and SPLIT_TYPE are both Type, and FIELD_TARGET_TABLE_KEY and
 * TABLE_TARGET_TABLE are both TargetTableKey.
 */
package com.vellelia.yes.meta.persist.dom.datamap;

public class MetaMapConstants {
	// 公共属性
	public static final String X = "X";
	/**
	 * X, Y, Width and Height are the geometry attributes that the feedback object and table
	 * collection actions read and write with a default of -1.
	 */
	public static final String Y = "Y";
	public static final String WIDTH = "Width";
	public static final String HEIGHT = "Height";
	public static final String IMPL = "Impl";
	// 单据映射的属性
	public static final String SRC_DATA_OBJECT_KEY = "SrcDataObjectKey";
	public static final String TGT_DATA_OBJECT_KEY = "TgtDataObjectKey";
	public static final String MAP_RELATION_VALUE = "MapRelationValue";
	public static final String MAX_PUSH_VALUE = "MaxPushValue";
	public static final String MIN_PUSH_VALUE = "MinPushValue";
	public static final String ALLOW_SURPLUS = "AllowSurplus";
	public static final String REMAINDER_PUSH_VALUE = "RemainderPushValue";
	public static final String ALLOW_REMAINDER_PUSH = "AllowRemainderPush";
	public static final String MAP_CONDITION = "MapCondition";
	/**
	 * PostProcess is also a tag name in MetaMapActionMap, handled there by the shared script
	 * action; MetaMapAction does not read it as an attribute.
	 */
	public static final String MAP_POSTPROCESS = "PostProcess";
	public static final String  MAP_PULL_DATA_ONLY = "PullDataOnly";
	public static final String MAP_MARK_MAP_COUNT = "MarkMapCount";
	
	// 字段
	public static final String FIELD_CONDITION = "Condition";
	public static final String FIELD_TYPE = "Type";
	public static final String FIELD_OP_SIGN = "OpSign";
	public static final String FIELD_EDGE_TYPE = "EdgeType";
	public static final String FIELD_EDITABLE = "Editable";
	public static final String FIELD_TARGET_TABLE_KEY = "TargetTableKey";
	public static final String FIELD_TARGET_FIELD_KEY = "TargetFieldKey";
	public static final String FIELD_REF_FIELD_KEY = "RefFieldKey";
	public static final String FIELD_DEFINITION = "Definition";

	// 表
	public static final String FIELD_DATA_OBJECT_KEY = "DataObjectKey";
	public static final String FIELD_TABLE_KEY = "TableKey";
	public static final String FIELD_FIELD_KEY = "FieldKey";
	/**
	 * MetaSourceFieldAction reads and writes its negative flag under this name, with a default of
	 * false.
	 */
	public static final String FIELD_NEGTIVE = "IsNegtive";
	
	public static final String TABLE_IS_PRIMARY = "IsPrimary";
	
	public static final String TABLE_TARGET_TABLE = "TargetTableKey";
	
	// 反馈点
	public static final String FEEDBACK_OBJECTKEY = "ObjectKey";
	public static final String FEEDBACK_STATUSFIELDKEY = "StatusFieldKey";
	public static final String FEEDBACK_STATUSVALUE = "StatusValue";
	public static final String FEEDBACK_CONDITION = "Condition";
	/**
	 * These two texts match the PostTrigger and PostFormulaTrigger tag names in MetaMapActionMap.
	 */
	public static final String FEEDBACK_POST_TRIGGER = "PostTrigger";
	public static final String FEEDBACK_POST_FORMULA_TRIGGER = "PostFormulaTrigger";
	//递归映射
	public static final String RELATE_NEGATIVE="Negative";
	
	//拆并单
	public static final String SPLIT_TYPE = "Type";
	public static final String SPLIT_COLUMNKEY="ColumnField";
}
