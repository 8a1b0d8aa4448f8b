package com.vellelia.yigo.view.model.component.grid;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import com.vellelia.yes.common.struct.MultiKey;

/**
 * What a grid shows of its data: the root bookmark of its rows (groups, detail rows), the expand
 * areas of its columns, the values its rows expand by, and per table the rows by their key.
 */
public class GridDataModel {

	private IRowBkmk rootBkmk = null;

	/**
	 * Final and made here, so clear() keeps the column expand areas.
	 */
	private final GridViewExpandInfo columnExpandModel = new GridViewExpandInfo();

	/**
	 * Null until set; clear() leaves it as it is.
	 */
	private List<Object> rowExpandModel = null;

	/** the tables the grid shows (the expanded ones too), in the order added */
	private final Set<String> tableKeys = new LinkedHashSet<String>();

	/** table key -> the rows of the table by their primary key values */
	private final Map<String, TreeMap<MultiKey, IRowBkmk>> rowMaps = new HashMap<String, TreeMap<MultiKey, IRowBkmk>>();

	public IRowBkmk getRootBkmk() {
		return rootBkmk;
	}

	public void setRootBkmk(IRowBkmk rootBkmk) {
		this.rootBkmk = rootBkmk;
	}

	public GridViewExpandInfo getColumnExpandModel() {
		return columnExpandModel;
	}

	public List<Object> getRowExpandModel() {
		return rowExpandModel;
	}

	public void setRowExpandModel(List<Object> rowExpandModel) {
		this.rowExpandModel = rowExpandModel;
	}

	/**
	 * Replaces any row map already held for the same table.
	 */
	public void addRowMap(String tableKey, TreeMap<MultiKey, IRowBkmk> rowMap) {
		rowMaps.put(tableKey, rowMap);
	}

	public TreeMap<MultiKey, IRowBkmk> getRowMap(String tableKey) {
		return rowMaps.get(tableKey);
	}

	public void addTableKey(String tableKey) {
		tableKeys.add(tableKey);
	}

	public Set<String> getTableKeys() {
		return tableKeys;
	}

	/** Drops the rows (the root and the row maps) before the grid is grouped again; the tables stay. */
	public void clear() {
		rootBkmk = null;
		// tableKeys and both expand models are kept, so the same tables get new row maps.
		rowMaps.clear();
	}
}
