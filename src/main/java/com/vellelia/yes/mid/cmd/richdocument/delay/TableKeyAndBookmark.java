/*
 * Immutable pair of a table key and a row bookmark that names where a formula runs.
 */
package com.vellelia.yes.mid.cmd.richdocument.delay;

public class TableKeyAndBookmark {
	final String tableKey;
	final int bookmark;

	public TableKeyAndBookmark(String tableKey, int bookmark) {
		this.tableKey = tableKey;
		this.bookmark = bookmark;
	}

	public boolean isSame(TableKeyAndBookmark other) {
		// Two null table keys count as the same table, and the bookmarks must match exactly.
		return other != null && (tableKey == null && other.tableKey == null || tableKey.equals(other.tableKey))
				&& bookmark == other.bookmark;
	}

	public int getBookMark() {
		return bookmark;
	}

	public String getTableKey() {
		return tableKey;
	}

	public String toString() {
		return tableKey + "-" + bookmark;
	}
}
