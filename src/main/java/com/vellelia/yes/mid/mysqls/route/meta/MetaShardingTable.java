/*
 * Records a table's name and a fixed-size array of sharding column names, one slot per group
 * index. Slots stay null until setShardingColumn fills them.
 */
package com.vellelia.yes.mid.mysqls.route.meta;

public class MetaShardingTable {

	private String tableName;

	private String[] columnNames;

	public MetaShardingTable(String tableName, int columnCount) {
		super();
		this.tableName = tableName;
		this.columnNames = new String[columnCount];
	}

	public String getTableName() {
		return tableName;
	}

	/**
	 * groupIndex must be below the columnCount given at construction, or the array store throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void setShardingColumn(int groupIndex, String columnName) {
		this.columnNames[groupIndex] = columnName;
	}

	public boolean containsColumn(String columnName) {
		for (String name : this.columnNames) {
			if (name == null) {
				continue;
			}
			if (name.equals(columnName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first slot whose name equals columnName exactly, skipping null slots. For
	 * example, slots [null, "ORG"] give 1 for "ORG" and -1 for "org".
	 */
	public int getShardingColumnIndex(String columnName) {
		for (int i = 0; i < this.columnNames.length; i++) {
			if (this.columnNames[i] == null) {
				continue;
			}
			if (this.columnNames[i].equals(columnName)) {
				return i;
			}
		}
		return -1;
	}

	public static MetaShardingTable of(String tableName, int columnCount) {
		return new MetaShardingTable(tableName, columnCount);
	}
}
