package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import com.vellelia.yes.common.struct.MultiKey;

/**
 * A custom data row with column-expanded cells (kind 6): per expand area, the custom detail rows
 * (CustomDetailRowBkmk) of each cross value. size and get(i) walk all their table rows, area by
 * area in cross value order.
 */
public class CustomExpandRowBkmk implements IRowBkmk {

	private final List<TreeMap<MultiKey, CustomDetailRowBkmk>> areas;

	public CustomExpandRowBkmk(int areaCount) {
		areas = new ArrayList<TreeMap<MultiKey, CustomDetailRowBkmk>>(areaCount);
		for (int i = 0; i < areaCount; i++) {
			// One map per area, sorted by cross value, so get(i) walks the areas in that order.
			areas.add(new TreeMap<MultiKey, CustomDetailRowBkmk>(MultiKey.newComparator()));
		}
	}

	@Override
	public int getRowType() {
		return 6;
	}

	@Override
	public int getBookmark() {
		// size() and get(0) walk all the areas; the result is -1 when no table row is held.
		return size() > 0 ? get(0).getBookmark() : -1;
	}

	@Override
	public void setBookmark(int bookmark) {
		// Each cell has its own bookmark, so a single bookmark for the row cannot be set.
		throw new UnsupportedOperationException("A custom expand row has a bookmark per cell");
	}

	/** The custom detail row of the cross value, made empty when there is none yet. */
	public CustomDetailRowBkmk ensureCustomDetailRowBkmk(int area, MultiKey key) {
		// areas.get throws for an area outside 0..areaCount-1.
		TreeMap<MultiKey, CustomDetailRowBkmk> map = areas.get(area);
		CustomDetailRowBkmk detail = map.get(key);
		if (detail == null) {
			detail = new CustomDetailRowBkmk();
			map.put(key, detail);
		}
		return detail;
	}

	public CustomDetailRowBkmk get(int area, MultiKey key) {
		return areas.get(area).get(key);
	}

	/** Adds the table row to the custom detail row of the cross value. */
	public void add(int area, MultiKey key, IRowBkmk row) {
		ensureCustomDetailRowBkmk(area, key).add(row);
	}

	public void remove(int area, MultiKey key, IRowBkmk row) {
		// A detail left empty stays in the map; size and get pass over it, as it holds nothing.
		CustomDetailRowBkmk detail = areas.get(area).get(key);
		if (detail != null) {
			detail.remove(row);
		}
	}

	public int size() {
		int size = 0;
		for (TreeMap<MultiKey, CustomDetailRowBkmk> map : areas) {
			for (CustomDetailRowBkmk detail : map.values()) {
				size += detail.size();
			}
		}
		return size;
	}

	public IRowBkmk get(int index) {
		for (TreeMap<MultiKey, CustomDetailRowBkmk> map : areas) {
			for (CustomDetailRowBkmk detail : map.values()) {
				// Example: details of sizes 2 and 3 with get(3): the first is skipped (3-2=1), so
				// row 1 of the second comes back.
				if (index < detail.size()) {
					return detail.get(index);
				}
				index -= detail.size();
			}
		}
		// Reached when the index is past the last row.
		throw new IndexOutOfBoundsException();
	}
}
