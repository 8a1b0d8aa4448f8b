/*
 * The simplest row bookmark: a single mutable int that holds -1 until a constructor or setBookmark
 * gives it a table row.
 */
package com.vellelia.yigo.view.model.component.grid;

/**
 * A grid row that shows one table row (kind 1).
 */
public class DetailRowBkmk implements IRowBkmk {

	private int bookmark = -1;

	public DetailRowBkmk() {
	}

	public DetailRowBkmk(int bookmark) {
		this.bookmark = bookmark;
	}

	@Override
	public int getRowType() {
		return 1;
	}

	@Override
	public int getBookmark() {
		return bookmark;
	}

	@Override
	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	@Override
	public String toString() {
		// Prints only the number, for example "7" for new DetailRowBkmk(7), or "-1" when no
		// bookmark has been set.
		return String.valueOf(bookmark);
	}
}
