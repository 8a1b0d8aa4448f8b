/*
 * Holds one index entry: a row position that can go stale, plus the bookmark that identifies the
 * row, and equality compares the bookmark alone.
 */
package com.vellelia.yigo.struct.datatable;

/**
 * 索引行
 */
class IndexRow {

	/** 当前行的行号，每次查询时，直接判断该行号的行对应的书签，是否跟bookmark匹配，若匹配，则rowIndex正确，若不匹配，则通过bookmark重算rowIndex */
	int rowIndex;
	/** 行书签 */
	final int bookmark;

	public IndexRow(int rowIndex, int bookmark) {
		this.rowIndex = rowIndex;
		this.bookmark = bookmark;
	}
	
	@Override
	public boolean equals(Object obj) {		
		if(obj == null) {
			return false;
		}
		
		IndexRow o2 = (IndexRow)obj;
		return this.bookmark == o2.bookmark;
	}
}
