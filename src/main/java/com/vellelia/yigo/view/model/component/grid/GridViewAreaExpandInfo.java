package com.vellelia.yigo.view.model.component.grid;

import java.util.ArrayList;

/**
 * An expand area of a grid's columns: the keys of the columns that expand in it, in order.
 */
public class GridViewAreaExpandInfo {

	private final ArrayList<String> expandColumnKeys = new ArrayList<String>();

	public void addExpandColumnKey(String columnKey) {
		expandColumnKeys.add(columnKey);
	}

	/**
	 * The live list: changes to it show in this area.
	 */
	public ArrayList<String> getExpandColumnKeys() {
		return expandColumnKeys;
	}
}
