/*
 * Data holder for a saved favorite: head values keyed by string in insertion order, and grids
 * keyed by string, each holding its rows.
 */
package com.vellelia.yes.mid.cmd.richdocument.strut.userfavorite;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class UserFavorite {
	
	/**
	 * A LinkedHashMap keeps head values in the order they were put. The getters return the live
	 * maps, so callers change this object directly.
	 */
	private LinkedHashMap<String, Object> headFieldValues = new LinkedHashMap<String, Object>();
	private HashMap<String, UserFavoriteGrid> gridValues = new HashMap<String, UserFavoriteGrid>();
	public LinkedHashMap<String, Object> getHeadFieldValues() {
		return headFieldValues;
	}
	public void setHeadFieldValues(LinkedHashMap<String, Object> headFieldValues) {
		this.headFieldValues = headFieldValues;
	}
	public HashMap<String, UserFavoriteGrid> getGridValues() {
		return gridValues;
	}
	public void setGridValues(HashMap<String, UserFavoriteGrid> gridValues) {
		this.gridValues = gridValues;
	}
	
}
