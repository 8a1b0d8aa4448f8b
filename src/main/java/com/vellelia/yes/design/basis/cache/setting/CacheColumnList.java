/*
 * Wraps a column list that starts empty; getColumns returns the live list and setColumns replaces
 * it unchecked.
 */
package com.vellelia.yes.design.basis.cache.setting;

import java.util.ArrayList;

public class CacheColumnList {
	private ArrayList<CacheColumn> columns = null;

	public CacheColumnList() {
		setColumns(new ArrayList<CacheColumn>());
	}

	public ArrayList<CacheColumn> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<CacheColumn> columns) {
		this.columns = columns;
	}
}
