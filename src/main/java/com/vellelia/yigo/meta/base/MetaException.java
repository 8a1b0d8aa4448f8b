/*
 * Defines the exception raised for errors found in metadata definitions. It carries an integer
 * code, normally one of the constants below, plus a message, and hands both to CoreException.
 * Every instance reports one fixed group code through getGroupCode, while the per-error code
 * varies with the failure. The constants are plain ints with no lookup table, so a caller tells
 * failures apart only by comparing values. For that reason each value must stay distinct within
 * this class, and every value listed here currently is.
 */
package com.vellelia.yigo.meta.base;

import com.vellelia.yigo.common.exception.CoreException;

public class MetaException extends CoreException {

	/**
	 * Fixed version id for Java serialization of this exception; changing it makes previously
	 * serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Codes start at 1 and run without gaps up to 40, so the position in this block matches the
	 * value.
	 */
	public final static int NO_ACTION_DEFINED = 1;
	public final static int UNSUPPORTED_TAG_NAME = 2;
	public final static int NO_FORM_DEFINED = 3;
	public final static int START_PROJECT_UNDEFINED = 4;
	public final static int START_FORM_UNDEFINED = 5;
	public final static int FORM_WITHOUT_DEFINED_DATAOBJECT = 6;
	public final static int TOTAL_ROW_NO_BELONGS_GROUP = 7;
	public final static int TOTAL_COLUMN_NO_BELONGS_GROUP = 8;
	public final static int NO_DETAIL_DEFINED = 9;
	public final static int NO_LOAD_DEFINED = 10;
	public final static int PANEL_NO_MATCH_LAYOUT = 11;
	public final static int NO_CREATOR_DEFINED = 12;
	public final static int NO_EXPAND_SOURCE_DEFINED = 13;
	public final static int INVALID_SOLUTION_PATH = 14;
	public final static int UNLOCATE_DATA_LEVEL = 15;
	public final static int ROLE_NOT_DEFINED = 16;
	public final static int OPERATOR_NOT_DEFINED = 17;
	public final static int NO_DATASOURCE_DEFINED = 18;
	public final static int NO_TARGET_TABLE_4_DETAIL_FORM = 19;
	public final static int REPEAT_FORM_DEFINED = 20;
	public final static int REPEAT_DATAOBJECT_DEFINED = 21;
	public final static int NO_SAVE_DEFINED = 22;
	public final static int DATASOURCE_NOT_EXISTS = 23;
	public final static int CIRCLE_CALC = 24;
	public final static int NO_DATAOBJECT_DEFINED = 25;
	public final static int REPEAT_COMPONENT_CELL_KEY = 26;
	public final static int MIGRATION_PERIOD_ERROR = 27;
	public final static int BINDING_FIELD_NOT_DEFINED = 28;
	public final static int PRIMARY_TABLE_NOT_DEFINED = 29;
	public final static int MAP_MISS_FORMKEY = 30;
	public final static int BATCH_PERSIST_NOT_DEFINED = 31;
	public final static int MAX_PUSH_VALUE_UNDIFINED = 32;
	public final static int MAP_TARGET_FIELD_MISS = 33;
	public final static int MAP_TARGET_TABLE_MISS = 34;
	public final static int MIGRATION_TARGET_FIELD_MISS = 35;
	public final static int OWNER_CLUSTERID_NOT_DEFINED = 36;
	public final static int MIGRATION_GROUP_NOT_DEFINED = 37;
	public final static int NO_DESC_DEFINED = 38;
	public final static int ITEMKEY_NOT_DEFINED = 39;
	public final static int NO_TABLE_DEFINED = 40;

	/**
	 * Numbering jumps after 41: values 42 to 47 are not assigned, and the next two codes are 48
	 * and 49.
	 */
	public final static int NO_PAGING_ALLOWED_WITH_COLUMNEXPAND = 41; // 列表格不允许同时使用paging和columnexpand
	public final static int NO_PAGING_ALLOWED_WITH_ROWGROUP = 48; // 列表格不允许同时使用使用paging和 rowgroup
	public final static int NO_PAGING_ALLOWED_WITH_NODETAIL = 49; // 允许paging时，detail必须绑定BzDetail

	/**
	 * Codes 50 to 57 follow in sequence.
	 */
	public final static int NAMED_QUERY_NOT_FOUND = 50;
	public final static int NO_STATUS_KEY = 51; // 状态字段必须填
	public final static int ITEMKEY_ERROR = 52; // 子关联键错
	public final static int NO_SUBDETAIL_ALLOWED_WITH_NODETAIL = 53; // 子表关联没有绑定dataobjectkey
	public final static int PARENT_GRID_NOT_FOUND = 54; // 表格中没找到父表格
	public final static int BINDING_CELL_NOT_FOUND = 55; // 表格中没找到绑定单元格
	public final static int NO_COLUMN_DEFINED = 56;
	public final static int COLUMN_UNDEFINED = 57;
	/**
	 * Values 58 to 63 are skipped, and this block resumes at 64.
	 */
	public final static int ROOT_UNDEFINED = 64;

	public final static int WRONG_ENTRY_PATH = 65;

	public final static int NO_DATAMAP = 66; // 没配置map

	public final static int MIGRATIONEXTENSION_ERROR = 67;// 没配置mapjoin时,扩展条件根节点需配置类

	public final static int MAP_PRIMARY_TABLE_NOT_SET = 68;

	/**
	 * 73 closes this run; values 74 to 79 are not assigned, and the next block starts at 80.
	 */
	public final static int REPEAT_GRID_COLUMN = 69;
	public final static int REPEAT_FLATCANVAS_DEFINED = 70;
	public final static int TEMPLATE_ROOT_NOT_FOUND = 71;
	public final static int LOCALE_STRING_UNDEFINED = 72;
	public final static int DATA_CLUSTER_TABLE_UNDEFINED = 73;
	public final static int FORM_TYPE_DOES_NOT_MATCH = 80;
	public final static int CONTROL_TYPE_DOES_NOT_MATCH = 81;
	public final static int NO_SUPPORT_MIXED_FORM = 82;
	public final static int DATASOURCE_MISMATCH = 83;
	public final static int MAP_RELATION_DEFINITION_ERROR = 84;
	public final static int MAP_JOIN_NO_PRIMATY = 85;
	public final static int QUERY_PARAMETER_DEFINITION_ERROR = 86;
	public final static int NO_PRINT_TEMPLATE_DEFINED = 87;
	public final static int EXPAND_COLUMNKEY_UNDEFIND = 88;
	public final static int PROJECT_RESOLVER_UNDEFINED = 89;
	/**
	 * Values 90 to 95 are skipped before PROPERTIES_UNDEFINED at 96, and the run then continues
	 * from 97.
	 */
	public final static int PROPERTIES_UNDEFINED = 96;

	public final static int REPEAT_DATA_MIGRATION_DEFINED = 97;
	public final static int REPEAT_DATA_MAP_DEFINED = 98;
	public final static int REPEAT_PROCESS_DEPLOY = 99;
	public final static int REPEAT_PROCESS_DEFINED = 100;
	public final static int REPEAT_REPORE_DEFINED = 101;
	public final static int REPEAT_EXT_SERVICE_DEFINED = 102;
	public final static int REPEAT_EXT_IMPORT_SERVICE_DEFINED = 103;
	public final static int REPEAT_EXT_EXPORT_SERVICE_DEFINED = 104;
	public final static int REPEAT_EXT_POST_EXPORT_SERVICE_DEFINED = 105;
	public final static int REPEAT_RELATION_DEFINED = 106;
	public final static int REPEAT_MAPPING_DEFINED = 107;
	public final static int REPEAT_EXCEL_TEMPLATE_DEFINED = 108;
	public final static int SOLUTION_NO_RIGHTS_DEFINED_ERROR = 109;

	public final static int REPEAT_BPM_MONITOR_LOGGER_DEFINED = 110;
	public final static int REPEAT_BIZ_EXTEND_DEFINED = 111;
	public final static int REPEAT_RELATION_CHECK_DEFINED = 112;
	public final static int REPEAT_KEY_DEFINED = 113;
	public final static int REPEAT_PROJECT_DEFINED = 114;
	public final static int REPEAT_JAR_FILE_DEFINED = 115;
	public final static int TEMPLATE_DATAOBJECT_NOT_DEFINED = 116;

	public final static int REPEAT_TASKFLOW_DEFINED = 117;
	public final static int NO_ROOT_CONTROL = 118;
	public final static int MAIN_PANEL_NOT_DEFINED = 119;
	public final static int MISS_COLUMN_DEFINITION = 120;

	public final static int ROW_DEFINITION_OUT_RANGE = 121;
	public final static int COLUMN_DEFINITION_OUT_RANGE = 122;
	public final static int ROTATOR_ANIMTIME_GREATER_THAN_OR_EQUAL_TO_INTERVALTIME = 123;
	public final static int SHRINK_VIEW_VERTICAL_SCROLL_COMPONENT_NOT_FOUND = 124;
	public final static int NO_DEFINITION_OF_SIZE = 125;
	public final static int TABLEROW_NO_INDICATOR_KEY = 126;
	/**
	 * 127 is not assigned, so the component range checks use 128 to 132.
	 */
	public final static int COMPONENT_MAX_NOT_GREATER_THAN_MIN = 128;
	public final static int COMPONENT_STEP_LESS_THAN_ZERO = 129;
	public final static int COMPONENT_RANGE_CAN_NOT_BE_DIVISIBLE_BY_STEP = 130;
	public final static int COMPONENT_STEP_VALUE_ACCURACY_IS_LESS = 131;
	public final static int TABLE_VIEW_ONLY_ALLOW_ONE_GROUP_ROW_HAS_INDICATOR = 132;
	
	/**
	 * A second range begins at 4164, far above the first block that ends at 132, and it has its
	 * own gaps, such as 4168 and 4170 to 4182. A new code must avoid every value already listed in
	 * both ranges.
	 */
	public final static int TABLE_VIEW_LAYOUT_NOT_FOUND = 4164;
	public final static int TABLE_VIEW_LAYOUT_DETAIL_ROW_NOT_FOUND = 4165;
	public final static int TABLE_VIEW_LAYOUT_GROUP_ROW_NOT_FOUND = 4166;
	public final static int TABLE_VIEW_LAYOUT_ROW_NO_LAYOUT = 4167;
	/**
	 * The name resembles TABLEROW_NO_INDICATOR_KEY, but the value differs (4169 against 126), so
	 * the two are separate codes to anything comparing them.
	 */
	public final static int TABLE_ROW_NO_INDICATOR_KEY = 4169;
	public final static int TAB_ITEM_HAS_VISIBLE_BUT_NO_KEY = 4183;
	/**
	 * Likewise distinct from ROTATOR_ANIMTIME_GREATER_THAN_OR_EQUAL_TO_INTERVALTIME: 4184 here
	 * against 123 there.
	 */
	public final static int ROTATOR_ANIM_TIME_GREATER_THAN_OR_EQUAL_TO_INTERVAL_TIME = 4184;
	public final static int PROGRESS_INDICATOR_ALL_COLOR_CAN_NOT_BE_EMPTY = 4185;
	/**
	 * Differs from COMPONENT_STEP_LESS_THAN_ZERO (129) in both value and the condition its name
	 * covers.
	 */
	public final static int COMPONENT_STEP_LESS_THAN_ZERO_OR_EQUAL_TO_ZERO = 4193;
	public final static int COMPONENT_RANGE_CAN_NOT_BE_DIVISIBLE_BY_STEP_ZERO = 4194;
	public final static int UNDECLARED_SERVICE_VERSION = 4196;
	public final static int CANNOT_BE_USED_AS_DETAIL_CONTROL = 4200;
	/**
	 * Not the same code as MISS_COLUMN_DEFINITION: 4201 here against 120 there.
	 */
	public final static int MISSING_COLUMN_DEFINITION = 4201;
	public final static int COMPONENT_VIEW_HAS_NO_KEY_LAYOUT = 4209;
	public final static int COMPONENT_VIEW_NO_SAME_KEY_LAYOUT = 4210;
	public final static int CAN_NOT_DECLARE_COMPONENT = 4211;
	
	/**
	 * Passes code and message unchanged to CoreException; nothing checks that code is one of the
	 * constants above, so any int is accepted.
	 */
	public MetaException(int code, String message) {
		super(code, message);
	}

	/**
	 * Overrides the parent's protected hook and returns the same constant for every MetaException,
	 * whatever code the instance was built with.
	 */
	protected int getGroupCode() {
		return 32771;
	}
}
