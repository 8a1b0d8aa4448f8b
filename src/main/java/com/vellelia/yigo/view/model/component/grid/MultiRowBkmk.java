package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.vellelia.yes.common.struct.report.MultiDimValue;

/**
 * The rows of a multi-dimension grid (kind 3): the detail rows of each dimension value, in the
 * order added, and the rows shown one after another.
 */
public class MultiRowBkmk implements IRowBkmk {

	/**
	 * A LinkedHashMap keeps dimension values in the order first added; keys that are equal by
	 * equals and hashCode share one list.
	 */
	private final Map<MultiDimValue, List<IRowBkmk>> dimRows = new LinkedHashMap<MultiDimValue, List<IRowBkmk>>();

	/**
	 * Kept apart from dimRows: addRow puts a row in no dimension's list, and add puts nothing
	 * here.
	 */
	private final List<IRowBkmk> rows = new ArrayList<IRowBkmk>();

	@Override
	public int getRowType() {
		return 3;
	}

	@Override
	public int getBookmark() {
		return -1;
	}

	@Override
	public void setBookmark(int bookmark) {
		throw new UnsupportedOperationException("A multi row has no bookmark");
	}

	public void add(MultiDimValue value, IRowBkmk row) {
		// A list is made on the first row of a value, so get returns null or a non-empty list,
		// never an empty one.
		List<IRowBkmk> list = dimRows.get(value);
		if (list == null) {
			list = new ArrayList<IRowBkmk>();
			dimRows.put(value, list);
		}
		list.add(row);
	}

	/** The rows of the dimension value; null when it has none. */
	public List<IRowBkmk> get(MultiDimValue value) {
		return dimRows.get(value);
	}

	public void addRow(IRowBkmk row) {
		rows.add(row);
	}
}
