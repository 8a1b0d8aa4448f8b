/*
 * Defines a closed set of table-group kinds as singleton constants compared by identity; the
 * private constructor keeps out other instances, and the name serves only for display.
 */
package com.vellelia.yes.mid.mysqls.group.meta;

/**
 * 表分组的类型
 */
public class TableGroupType {
	
	public static final TableGroupType HeadTableInGroupByHeadTable = new TableGroupType("HeadTableInGroupByHeadTable");
	public static final TableGroupType DetailTableInGroupByHeadTable = new TableGroupType("DetailTableInGroupByHeadTable");
	public static final TableGroupType DetailTableExtra = new TableGroupType("DetailTableExtra");
	
	public static final TableGroupType DetailTableInGroupByDetailTable = new TableGroupType("DetailTableInGroupByDetailTable");
	public static final TableGroupType HeadTableInGroupByDetailTable = new TableGroupType("HeadTableInGroupByDetailTable");
	
	public static final TableGroupType OtherDetailTableInGroupByDetailTable = new TableGroupType("OtherDetailTableInGroupByDetailTable");
	public static final TableGroupType SonDetailTableInGroupByDetailTable = new TableGroupType("SonDetailTableInGroupByDetailTable");
	public static final TableGroupType SimpleTable = new TableGroupType("SimpleTable");
	/**
	 * Its printed name differs from the constant's name.
	 */
	public static final TableGroupType DataObjectRelationTable = new TableGroupType("RelationTableBetweenDataObject");
	public static final TableGroupType NotGroup = new TableGroupType("NotGroup");
	
	private String name;
	
	private TableGroupType(String name) {
		this.name = name;
	}
	
	/** 返回该TableGroupType是否为分组表 */
	public boolean isGroupTable() {
		// Only the two kinds that define a group, a grouped head or a grouped detail, count as
		// group tables.
		return this == HeadTableInGroupByHeadTable || this == DetailTableInGroupByDetailTable;
	}
	
	/** 返回该TableGroupType是否必须为这种配置，而不是有多种情形出现。 */
	public boolean isFixedType() {
		// The excluded kinds (DetailTableInGroupByHeadTable, Other/SonDetail, NotGroup) are the
		// ones initGroupTables assigns per head table through setType rather than setFixedType.
		return this == HeadTableInGroupByHeadTable || this == DetailTableExtra
				|| this == DetailTableInGroupByDetailTable
				|| this == HeadTableInGroupByDetailTable
				|| this == SimpleTable
				|| this == DataObjectRelationTable
				;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
