/*
 * Mutable per-row record pairing a row index with a grouping hash and an assigned group id.
 */
package com.vellelia.yes.mid.migration.groupkeys;

public class RowData {
	private int rowIndex; // 索引
	private Long hashCode; //根据分组字段获取的HashCode
	/**
	 * Starts at 0L, so getGroupId returns 0 rather than null before setGroupId runs.
	 */
	private Long groupId = 0L;

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Long getHashCode() {
		return hashCode;
	}

	public void setHashCode(Long hashCode) {
		this.hashCode = hashCode;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

}
