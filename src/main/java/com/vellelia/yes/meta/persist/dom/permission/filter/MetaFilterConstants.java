/*
 * Holds the attribute names that the permission filter actions read and write, so load and save
 * use the same spelling.
 */
package com.vellelia.yes.meta.persist.dom.permission.filter;

public class MetaFilterConstants {
	/**
	 * These names are used by MetaSourceDataAction, and so also by target data.
	 */
	public static final String DATATYPE = "DataType";
	public static final String TYPE = "Type";
	public static final String FORMULA = "Formula";
	public static final String DATAOBJECTKEY = "DataObjectKey";
	public static final String TABLEKEY = "TableKey";
	public static final String COLUMNKEY = "ColumnKey";
	public static final String ISDETAIL = "IsDetail";
	public static final String PARAINDEX = "ParaIndex";
	public static final String PARAKEY = "ParaKey";
	
	/**
	 * These names are used by MetaMappingFilterAction for the two map keys and the relation type.
	 */
	public static final String SOURCE_MAP_KEY = "SourceMapKey";
	public static final String TARGET_MAP_KEY = "TargetMapKey";
	public static final String RELATION_TYPE = "RelationType";
	
	//------ XML节点属性 ------//
	public static final String STYLE = "Style";
	public static final String SERVICENAME = "ServiceName";
	public static final String FORMKEYS = "FormKeys";
	public static final String NAME = "Name";
	public static final String IMPL = "Impl";
	public static final String SERVICEID = "ServiceID";
}
