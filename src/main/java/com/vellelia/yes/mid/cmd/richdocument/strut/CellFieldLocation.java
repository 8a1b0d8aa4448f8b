/*
 * Locates a field by one grid cell within one grid row. The column key falls back to the cell's
 * key, and the table key falls back to the row's. The table key and the hash are computed lazily
 * and kept for later calls. Equality and hashing combine the cell with the row, so the same cell
 * in two rows gives two locations.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class CellFieldLocation extends FieldLocation<MetaGridCell> {

	private GridRow gridRow;
	/**
	 * An empty or null result is not kept and is looked up again on the next call.
	 */
	private String cachedTableKey = null;
	/**
	 * Zero means not yet computed, so a hash that really is zero is recomputed on each call, with
	 * the same result.
	 */
	private int cachedHash;

	public CellFieldLocation(MetaGridCell metaObject, GridRow gridRow) {
		super(metaObject);
		this.gridRow = gridRow;
	}

	@Override
	public String getColumnKey() {
		String columnKey = this.metaObject.getColumnKey();
		if (columnKey == null || columnKey.length() == 0) {
			columnKey = this.metaObject.getKey();
		}
		return columnKey;
	}

	@Override
	public String getTableKey() {
		if (cachedTableKey == null || cachedTableKey.length() == 0) {
			cachedTableKey = this.metaObject.getTableKey();
			if (cachedTableKey == null || cachedTableKey.length() == 0) {
				cachedTableKey = gridRow.getTableKey();
			}
		}
		return cachedTableKey;
	}

	@Override
	public GridRow getGridRow() {
		return gridRow;
	}

	@Override
	public int hashCode() {
		if (cachedHash == 0) {
			this.cachedHash = this.metaObject.getKey().hashCode() * 31 + this.gridRow.hashCode();
		}
		return this.cachedHash;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof CellFieldLocation)) {
			return false;
		}
		CellFieldLocation other = (CellFieldLocation) obj;
		return this.metaObject.equals(other.metaObject) && this.gridRow.equals(other.gridRow);
	}

	@Override
	public String getKey() {
		return this.metaObject.getKey();
	}

	@Override
	public int getComponentType() {
		return this.metaObject.getCellType();
	}

	@Override
	public String toString() {
		// Renders as cell key plus bookmark, for example "Amount_BookMark:3".
		return metaObject.getKey() + "_BookMark:" + gridRow.getBookMark();
	}

	public boolean isSelect() {
		return this.metaObject.isSelect();
	}
}
