/*
 * Holds the string keys that permission filter editors use to name the attribute being edited,
 * grouped as general, mapping relation and data attributes.
 */
package com.vellelia.yes.dev.permissionfilter.tools;

/**
 * 数据过滤中属性编辑使用的KEY表
 **/
public class PermissionFilterAttributeTable {

	// 通用
	public final static String IMPL = "IMPL";

	// 映射关系
	public final static String SOURCEMAPKEY = "SourceMapKey";
	public final static String TARGETMAPKEY = "TargetMapKey";
	public final static String RELATIONTYPE = "RelationType";

	// 数据
	public final static String DATA_DATATYPE = "DataDataType";
	/**
	 * DATA_DATATYPE and DATA_TYPE are separate keys with different values, despite their similar
	 * names.
	 */
	public final static String DATA_TYPE = "DataType";
	public final static String DATA_FORMULA = "DataFormula";
	public final static String DATA_TABLEKEY = "DataTableKey";
	public final static String DATA_COLUMNKEY = "DataColumnKey";
	public final static String DATA_PARAINDEX = "DataParaIndex";
	public final static String DATA_PARAKEY = "DataParaKey";
	public final static String DATA_QUERYDEF = "DataQueryDef";

}
