package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;
import java.util.List;

import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;

/**
 * A group of rows of a grid (kind 2): its meta group and its rows (detail rows, or the groups
 * inside it). A leaf group holds the detail rows.
 */
public class GroupRowBkmk implements IRowBkmk {

	/**
	 * Children in the order added; getRowAt indexes this list, so an index outside 0 to
	 * getRowCount()-1 throws IndexOutOfBoundsException.
	 */
	private final List<IRowBkmk> rows = new ArrayList<IRowBkmk>();

	private MetaGridRowGroup metaGroup = null;

	/**
	 * False until setLeaf is called; addRow does not set or check it.
	 */
	private boolean leaf = false;

	@Override
	public int getRowType() {
		return 2;
	}

	/** A group is no table row: -1. */
	@Override
	public int getBookmark() {
		return -1;
	}

	@Override
	public void setBookmark(int bookmark) {
		// A group stands for no single table row, so it takes no bookmark and getBookmark stays
		// -1.
		throw new UnsupportedOperationException("A group row has no bookmark");
	}

	public void addRow(IRowBkmk row) {
		rows.add(row);
	}

	public IRowBkmk getRowAt(int index) {
		return rows.get(index);
	}

	public int getRowCount() {
		return rows.size();
	}

	public MetaGridRowGroup getMetaGroup() {
		return metaGroup;
	}

	public void setMetaGroup(MetaGridRowGroup metaGroup) {
		this.metaGroup = metaGroup;
	}

	public boolean isLeaf() {
		return leaf;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
}
