/*
 * Records where a control sits for an expression: either one index or, when columnExpand is set, a
 * chain of indexes. toJSON writes only the form that matches the flag.
 */
package com.vellelia.yes.view.uistruct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExprItemPos {
	
	// 当前位置是否是列展开类型
	private boolean columnExpand = false;
	// 当前控件的索引位置（如果不是列展开）
	private int index = -1;
	// 当前控件所在表格的索引（如果是列展开，从一行向上递归查找，如表格1->行1->表格0->行0->控件）
	private List<Integer> indexes = null;
	
	public ExprItemPos() {
		indexes = new ArrayList<Integer>();
	}
	
	public void setColumnExpand(boolean isColumnExpand) {
		this.columnExpand = isColumnExpand;
	}
	
	public boolean isColumnExpand() {
		return this.columnExpand;
	}
	
	public void setIndex(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return this.index;
	}
	
	public List<Integer> getIndexes() {
		return indexes;
	}

	/**
	 * The given list is held as is and replaces the one made in the constructor.
	 */
	public void setIndexes(List<Integer> indexes) {
		this.indexes = indexes;
	}

	/**
	 * Only one position is written: with columnExpand true the output has an "indexes" array and
	 * no "index", otherwise it has "index" (-1 if never set) and no "indexes".
	 */
	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("columnExpand", columnExpand);
		if (columnExpand) {
			JSONArray array = new JSONArray();
			for (Integer i : indexes) {
				array.put(i);
			}
			json.put("indexes", array);
		} else {
			json.put("index", index);
		}
		return json;
	}

}
