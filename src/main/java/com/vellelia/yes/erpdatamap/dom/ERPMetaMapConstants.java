/*
 * Holds the XML attribute names used by the map-definition DOM actions. The map action reads and
 * writes its top-level attributes under the SRC_, TGT_, MAP_, MAX_, MIN_, ALLOW_ and REMAINDER_
 * names here. The feedback action uses FIELD_FEEDFORM_KEY. Several constants share a value because
 * different element kinds reuse an attribute name: FIELD_TYPE and SPLIT_TYPE are both "Type",
 * FIELD_CONDITION and FEEDBACK_CONDITION are both "Condition", and FIELD_TARGET_TABLE_KEY and
 * TABLE_TARGET_TABLE are both "TargetTableKey". Changing a value renames the attribute for every
 * element that uses it, and previously saved files would then load with defaults.
 */
package com.vellelia.yes.erpdatamap.dom;

public class ERPMetaMapConstants {

    public final static String X = "X";

    public final static String Y = "Y";

    public final static String WIDTH = "Width";

    public final static String HEIGHT = "Height";

    public final static String IMPL = "Impl";

    /**
     * Source and target data object keys are read and written by the map action under these names.
     */
    public final static String SRC_DATA_OBJECT_KEY = "SrcDataObjectKey";

    public final static String TGT_DATA_OBJECT_KEY = "TgtDataObjectKey";

    /**
     * Attribute name "Extend", read into setExtend and written from getExtend.
     */
    public final static String MAP_Extend = "Extend";
    
    public final static String SRC_FORM_KEY = "SrcFormKey";

    public final static String TGT_FORM_KEY = "TgtFormKey";

    /**
     * Boolean attribute whose load and save default is true.
     */
    public final static String MAP_RELATION_VALUE = "MapRelationValue";

    public final static String MAX_PUSH_VALUE = "MaxPushValue";

    public final static String MAX_CUR_PUSH_VALUE = "MaxCurPushValue";

    public final static String MIN_PUSH_VALUE = "MinPushValue";

    public final static String ALLOW_SURPLUS = "AllowSurplus";

    public final static String REMAINDER_PUSH_VALUE = "RemainderPushValue";

    public final static String ALLOW_REMAINDER_PUSH = "AllowRemainderPush";

    public final static String MAP_CONDITION = "MapCondition";

    public final static String MAP_POSTPROCESS = "PostProcess";
    
    /**
     * PullDataOnly defaults to false and MarkMapCount to true in the map action.
     */
    public final static String MAP_PULL_DATA_ONLY = "PullDataOnly";
    
    public final static String MAP_MARK_MAP_COUNT = "MarkMapCount";
    
    public final static String MAO_MERGETOSOURCE= "MergeToSource";

    public final static String FIELD_CONDITION = "Condition";

    public final static String FIELD_TYPE = "Type";

    public final static String SOURCE_TABLE_KEY = "SourceTableKey";

    public final static String FIELD_OP_SIGN = "OpSign";

    public final static String FIELD_EDGE_TYPE = "EdgeType";

    public final static String FIELD_EDITABLE = "Editable";

    public final static String FIELD_TARGET_TABLE_KEY = "TargetTableKey";

    public final static String FIELD_TARGET_FIELD_KEY = "TargetFieldKey";

    public final static String FIELD_REF_FIELD_KEY = "RefFieldKey";

    public final static String FIELD_DEFINITION = "Definition";

    public final static String FIELD_DATA_OBJECT_KEY = "DataObjectKey";

    public final static String FIELD_TABLE_KEY = "TableKey";

    public final static String FIELD_FIELD_KEY = "FieldKey";

    public final static String FIELD_NEGTIVE = "IsNegtive";
    
    /**
     * Used by the feedback action both when reading and when writing the feed form key.
     */
    public static final String FIELD_FEEDFORM_KEY = "FeedFormKey";
    
    public final static String FIELD_ORIGINALDEFINITION = "OriginalDefinition";

    public final static String TABLE_IS_PRIMARY = "IsPrimary";

    /**
     * Same text as FIELD_TARGET_TABLE_KEY, so table and field elements share the attribute name.
     */
    public final static String TABLE_TARGET_TABLE = "TargetTableKey";

    public final static String TABLE_DATASOURCE = "DataSource";

    public final static String TABLE_ROWTRIGGER = "RowTrigger";

    public final static String FEEDBACK_OBJECTKEY = "ObjectKey";

    public final static String FEEDBACK_STATUSFIELDKEY = "StatusFieldKey";

    public final static String FEEDBACK_STATUSVALUE = "StatusValue";

    public final static String FEEDBACK_CONDITION = "Condition";

    public final static String FEEDBACK_POST_TRIGGER = "PostTrigger";

    public final static String FEEDBACK_POST_FORMULA_TRIGGER = "PostFormulaTrigger";

    public final static String RELATE_NEGATIVE = "Negative";
    
    /**
     * Same text as FIELD_TYPE; the element being read decides which meaning applies.
     */
    public final static String SPLIT_TYPE = "Type";
    
    public final static String SPLIT_COLUMNKEY = "ColumnField";
    
}
