package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;

/**
 * Several table rows shown as one grid row (kind 5, custom data): the rows in the order added, and
 * the bookmark the row stands for (that of its first row unless set).
 */
public class CustomDetailRowBkmk implements IRowBkmk {

	private final ArrayList<IRowBkmk> rows = new ArrayList<IRowBkmk>();

	private int bookmark = -1;

	@Override
	public int getRowType() {
		return 5;
	}

	@Override
	public int getBookmark() {
		// -1 means not set, so the first row's bookmark is used; -1 comes back only when none is
		// set and there are no rows.
		if (bookmark == -1 && !rows.isEmpty()) {
			return rows.get(0).getBookmark();
		}
		return bookmark;
	}

	@Override
	public void setBookmark(int bookmark) {
		this.bookmark = bookmark;
	}

	public void add(IRowBkmk row) {
		rows.add(row);
	}

	public void remove(IRowBkmk row) {
		// Removes by equals, and only the first match, as ArrayList.remove does.
		rows.remove(row);
	}

	public IRowBkmk get(int index) {
		return rows.get(index);
	}

	public int size() {
		return rows.size();
	}

	/**
	 * The live list, not a copy.
	 */
	public ArrayList<IRowBkmk> getRowArray() {
		return rows;
	}
}
