package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.vellelia.yes.common.struct.MultiKey;

/**
 * A grid row whose column-expanded cells each show their own table row (kind 4): per expand area,
 * the row of each cross value. get(i) walks all of them, area by area in cross value order.
 */
public class ExpandRowBkmk implements IRowBkmk {

	protected final List<TreeMap<MultiKey, IRowBkmk>> areas;

	public ExpandRowBkmk(int areaCount) {
		areas = new ArrayList<TreeMap<MultiKey, IRowBkmk>>(areaCount);
		for (int i = 0; i < areaCount; i++) {
			areas.add(new TreeMap<MultiKey, IRowBkmk>(MultiKey.newComparator()));
		}
	}

	@Override
	public int getRowType() {
		return 4;
	}

	/** The bookmark of the first row; -1 when it holds none. */
	@Override
	public int getBookmark() {
		return size() > 0 ? get(0).getBookmark() : -1;
	}

	@Override
	public void setBookmark(int bookmark) {
		// Each cell has its own bookmark, so a single bookmark for the row cannot be set.
		throw new UnsupportedOperationException("An expand row has a bookmark per cell");
	}

	public void add(int area, MultiKey key, IRowBkmk row) {
		// A second row for the same cross value replaces the first.
		areas.get(area).put(key, row);
	}

	public IRowBkmk get(int area, MultiKey key) {
		return areas.get(area).get(key);
	}

	/** Removes the row of the cross value when it is the given one. */
	public void remove(int area, MultiKey key, IRowBkmk row) {
		TreeMap<MultiKey, IRowBkmk> map = areas.get(area);
		// Compared by identity: a different row object under the key is left in place.
		if (map.get(key) == row) {
			map.remove(key);
		}
	}

	public int size() {
		int size = 0;
		for (TreeMap<MultiKey, IRowBkmk> map : areas) {
			size += map.size();
		}
		return size;
	}

	public IRowBkmk get(int index) {
		for (TreeMap<MultiKey, IRowBkmk> map : areas) {
			// Example: areas of sizes 2 and 3 with get(3): the first area is skipped (3-2=1), and
			// the loop in the second returns its row 1.
			if (index < map.size()) {
				for (IRowBkmk row : map.values()) {
					if (index-- == 0) {
						return row;
					}
				}
			}
			index -= map.size();
		}
		// Reached when the index is past the last row.
		throw new IndexOutOfBoundsException();
	}
}
