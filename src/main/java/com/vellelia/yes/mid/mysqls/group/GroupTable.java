package com.vellelia.yes.mid.mysqls.group;

/**
 * Grouping column names of a table. The same table may be structured differently in different DSNs,
 * so the columns are configured per table; a column name "null" stands for no column.
 */
public class GroupTable {
	private String[] groupColumnNames;

	public GroupTable(String[] groupColumnNames) {
		// The array passed in is kept and modified in place, so the caller sees the "null" entries
		// replaced too.
		this.groupColumnNames = groupColumnNames;
		int len = groupColumnNames.length;
		for (int i = 0; i < len; i++) {
			if ("null".equals(groupColumnNames[i]))
				groupColumnNames[i] = null;
		}
	}

	public String[] getGroupColumnNames() {
		return groupColumnNames;
	}

	public void setGroupColumnNames(String[] groupColumnNames) {
		this.groupColumnNames = groupColumnNames;
	}

}
