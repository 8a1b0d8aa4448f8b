/*
 * Describes one grid of a template sheet. The table key and the template row span are fixed at
 * construction, while the expand flag, group flag, group fields and group levels are set
 * afterwards. The default level map is a TreeMap, so iterating it gives levels in ascending order.
 */
package com.vellelia.yes.excel.document;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A grid of an Excel template sheet: the table it shows, its first and last template rows,
 * whether its columns expand, and its groups by level.
 */
public class ExcelGridInfo {
	private String tableKey = null;
	/**
	 * -1 is only the field default; the sole constructor always sets both row indexes.
	 */
	private int beginRowIndex = -1;
	private int endRowIndex = -1;
	private boolean columnExpand = false;
	private boolean hasGroup = false;
	private List<String> groupFieldList = new ArrayList<String>();
	/**
	 * A TreeMap iterates by level, so levels put as 2, 1, 3 come back as 1, 2, 3. A map passed to
	 * setGroupLevelMap replaces it and keeps its own order.
	 */
	private Map<Integer, GroupInfo> groupLevelMap = new TreeMap<Integer, GroupInfo>();

	public ExcelGridInfo(String tableKey, int beginRowIndex, int endRowIndex) {
		this.tableKey = tableKey;
		this.beginRowIndex = beginRowIndex;
		this.endRowIndex = endRowIndex;
	}

	public String getTableKey() {
		return this.tableKey;
	}

	public int getBeginRowIndex() {
		return this.beginRowIndex;
	}

	public int getEndRowIndex() {
		return this.endRowIndex;
	}

	public void setColumnExpand(boolean columnExpand) {
		this.columnExpand = columnExpand;
	}

	public boolean isColumnExpand() {
		return this.columnExpand;
	}

	public void setHasGroup(boolean hasGroup) {
		this.hasGroup = hasGroup;
	}

	public boolean isHasGroup() {
		return this.hasGroup;
	}

	public void setGroupFieldList(List<String> groupFieldList) {
		// Stores the caller's list itself, so later changes through the caller's reference show up
		// here.
		this.groupFieldList = groupFieldList;
	}

	public List<String> getGroupFieldList() {
		return this.groupFieldList;
	}

	public void setGroupLevelMap(Map<Integer, GroupInfo> groupLevelMap) {
		this.groupLevelMap = groupLevelMap;
	}

	public Map<Integer, GroupInfo> getGroupLevelMap() {
		return this.groupLevelMap;
	}
}
