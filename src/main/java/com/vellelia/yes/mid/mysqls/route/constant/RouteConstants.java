/*
 * Holds the string constants shared by the routing code: separators, the name of the DSN column
 * added to each route table, and the element and attribute names of the group configuration.
 */
package com.vellelia.yes.mid.mysqls.route.constant;

public class RouteConstants {

	/**
	 * Separator used to split a relation key into its source field and its final field.
	 */
	public final static String S_SPLIT_CHAR_ = "_";

	public final static String S_SPLIT_COMMA = ",";

	/**
	 * Column holding the DSN name in each route table row; ShardingDSNPool reads it to collect a
	 * group's DSNs.
	 */
	public final static String COL_DSN = "DSN";

	// route groups
	public final static String NODE_Groups = "Groups";
	public final static String NODE_GroupFields = "GroupFields";
	public final static String NODE_DataObjectRelationTables = "DataObjectRelationTables";

	public final static String NODE_Tables = "Tables";
	public final static String NODE_RelationTables = "RelationTables";
	public final static String NODE_DetailTableExtras = "DetailTableExtras";

	public final static String NODE_YearGroupField = "YearGroupField";
	public final static String NODE_YearMonthGroupField = "YearMonthGroupField";
	public final static String NODE_DateGroupField = "DateGroupField";
	public final static String NODE_DictGroupFields = "DictGroupFields";
	public final static String NODE_GroupField = "GroupField";

	public final static String ATTR_Key = "Key";
	public final static String ATTR_FieldKey = "FieldKey";
	public final static String ATTR_ItemKey = "ItemKey";
	public final static String ATTR_Type = "Type";
	public final static String ATTR_FinalFieldKey = "FinalFieldKey";
	public final static String ATTR_Relation = "Relation";
	public final static String ATTR_Fields = "Fields";
}
