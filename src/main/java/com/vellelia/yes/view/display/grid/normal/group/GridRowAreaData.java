/*
 * Collects row integers in insertion order; add appends to the same list that getRowArray returns
 * directly, not a copy.
 */
package com.vellelia.yes.view.display.grid.normal.group;

import java.util.ArrayList;

public class GridRowAreaData {

	private ArrayList<Integer> rowArray = null;

	public GridRowAreaData() {
		rowArray = new ArrayList<Integer>();
	}

	public ArrayList<Integer> getRowArray() {
		return rowArray;
	}

	public void add(Integer row) {
		rowArray.add(row);
	}
}
