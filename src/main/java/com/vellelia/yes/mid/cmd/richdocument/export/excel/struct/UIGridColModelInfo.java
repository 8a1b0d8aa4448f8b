/*
 * Keeps a grid's column model as an ordered list plus a map from column key to the same
 * UIGridColumn objects, both created on the first addColumn. Each column records its key, hidden
 * flag, width, parent key and an optional grid column key.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UIGridColModelInfo {
	
	private List<UIGridColumn> columns;
	
	private HashMap<String /* key */, UIGridColumn> columnsByKey;
	
	public List<UIGridColumn> getColumns() {
		return columns;
	}

	public void setColumns(List<UIGridColumn> columns) {
		this.columns = columns;
	}

	public void addColumn(String columnKey, boolean hidden, int width, String parentKey) {
		addColumn(columnKey, null, hidden, width, parentKey);
	}

	/**
	 * gridColumnKey is the key of the grid's meta column the field shows (null when it has none).
	 */
	public void addColumn(String columnKey, String gridColumnKey, boolean hidden, int width, String parentKey) {
		if (columns == null) {
			columns = new ArrayList<UIGridColumn>();
		}
		if (columnsByKey == null) {
			columnsByKey = new HashMap<String, UIGridColumn>();
		}
	    UIGridColumn column = new UIGridColumn(columnKey, hidden, width, parentKey);
	    // gridColumnKey is stored apart from columnKey: getUIGridColumnByKey looks columns up by
	    // columnKey, while getColumnKey returns this value.
	    column.columnKey = gridColumnKey;
	    columns.add(column);
	    // A repeated columnKey adds a second list entry, but the map keeps only the newer column.
	    columnsByKey.put(columnKey, column);
	}
	
	/**
	 * Requires a prior addColumn, since the map does not exist before one; an unknown key returns
	 * null.
	 */
	public UIGridColumn getUIGridColumnByKey(String key) {
		return this.columnsByKey.get(key);
	}
	
	public class UIGridColumn {
		
		private String key;
		
		private boolean hidden = Boolean.FALSE;
		
		private int width;
		
		private String parentKey;

		private String columnKey;
		
		public UIGridColumn(String curKey, boolean hidden, int width, String parentKey) {
			this.key = curKey;
			this.hidden = hidden;
			this.width = width;
			this.parentKey = parentKey;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public String getParentKey() {
			return parentKey;
		}

		public void setParentKey(String parentKey) {
			this.parentKey = parentKey;
		}

		public String getColumnKey() {
			return columnKey;
		}
		
	}
}
