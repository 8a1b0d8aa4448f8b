/*
 * Pairs a result-set index with a 1-based column index, rejecting column 0; toString gives
 * column@resultSet, such as 3@1.
 */
package com.vellelia.yes.mid.mysqls.resultset;

public class RsIndexColumnIndex {

	public final int rsIndex;
	public final int columnIndex;
	
	public RsIndexColumnIndex(int rsIndex, int columnIndex) {
		super();
		this.rsIndex = rsIndex;
		this.columnIndex = columnIndex;
		if (columnIndex == 0) {
			throw new RuntimeException("分库出错，调用错误。");
		}
	}
	
	public String toString() {
		return columnIndex + "@" + rsIndex;
	}
}
