/*
 * Ordered list of the rows of one favorite grid; addRow appends in call order.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import java.util.ArrayList;

public class UserFavoriteGrid {
	
	private ArrayList<UserFavoriteRow> rows = new ArrayList<UserFavoriteRow>();
	
	public void addRow(UserFavoriteRow row){
		this.rows.add(row);
	}
	public ArrayList<UserFavoriteRow> getRows() {
		return rows;
	}
	/**
	 * Replaces the list reference, so later addRow calls go into the list passed in.
	 */
	public void setRows(ArrayList<UserFavoriteRow> rows) {
		this.rows = rows;
	}

}
