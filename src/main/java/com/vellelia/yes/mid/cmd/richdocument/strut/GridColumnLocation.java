/*
 * Locates a grid column by its MetaGridColumn and the key of its grid.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class GridColumnLocation extends FieldLocation<MetaGridColumn> {
	private String gridKey = "";

	public GridColumnLocation(MetaGridColumn column, String gridKey) {
		super(column);
		this.gridKey = gridKey;
	}

	public String getGridKey() {
		return gridKey;
	}

	/**
	 * This location reports no column key, table key or grid row, and component type 0; only
	 * getKey comes from the column metadata.
	 */
	@Override
	public String getColumnKey() {
		return null;
	}

	@Override
	public String getTableKey() {
		return null;
	}

	@Override
	public GridRow getGridRow() {
		return null;
	}

	@Override
	public String getKey() {
		return this.metaObject.getKey();
	}

	@Override
	public int getComponentType() {
		return 0;
	}
}
