/*
 * Holds one output row: its height, a split flag and its cells in order. clone copies the height
 * and flag and clones each cell; toJSON and fromJSON map them to the keys "height", "splitrow" and
 * "cells".
 */
package com.vellelia.yes.report.output;

import com.vellelia.yigo.common.json.JSONSerializable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 输出表格行
 */
public class OutputRow implements JSONSerializable {
	
	// 行高度
	private int height = 0;
	
	// 是否拆分行
	private boolean splitRow = false;
	
	// 行内的单元对象
	private ArrayList<OutputCell> cellArray = null; 
	
	public OutputRow(){
		this.cellArray = new ArrayList<OutputCell>();
	}
	
	/**
	 * 增加一个cell
	 * @param cell
	 */
	public void add(OutputCell cell){
		this.cellArray.add(cell);
	}
	
	/**
	 * 取指定cell的位置
	 * @param cell
	 */
	public int indexOf(OutputCell cell){
		// Returns -1 when the cell is not in the row.
		return this.cellArray.indexOf(cell);
	}
	
	
	/**
	 * 取行内cell单元的数量
	 */
	public int size(){
		return this.cellArray.size();
	}
	
	/**
	 * 根据索引取cell单元对象
	 */
	public OutputCell get(int index){
		return this.cellArray.get(index);
	}
	
	/**
	 * The iterator runs over the live list, so removing through it removes the cell from the row.
	 */
	public Iterator<OutputCell> iterator(){
		return this.cellArray.iterator();
	}
	
	/**
	 * 设置行高
	 * @param height
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	
	/**
	 * 取行高
	 */
	public int getHeight() {
		return height;
	}
	
	
	/**
	 * 设置拆分行
	 * @param splitRow
	 */
	public void setSplitRow(boolean splitRow) {
		this.splitRow = splitRow;
	}
	
	/**
	 * 是否是拆分行
	 */
	public boolean isSplitRow() {
		return splitRow;
	}

	@Override
	public OutputRow clone(){
		// Each cell in the copy is the result of cell.clone(), not the same object as in this row.
		OutputRow result = new OutputRow();
		result.setHeight(this.height);
		result.setSplitRow(this.splitRow);
		if (this.cellArray != null )
			for (OutputCell cell : this.cellArray)
				result.add(cell.clone());
		return result;
	}
	
	@Override
	public JSONObject toJSON() throws Throwable {
		JSONObject jo = new JSONObject();
		
		jo.put("height", this.height);
		// The key is all lower case and must match the one fromJSON reads.
		jo.put("splitrow", this.splitRow);
		
		if (this.cellArray != null) {
			JSONArray cells = new JSONArray();
			
			for (OutputCell cell : this.cellArray) {
				cells.put(cell.toJSON());
			}
			
			jo.put("cells", cells);
		}
		return jo;
	}

	@Override
	public void fromJSON(JSONObject json) throws Throwable {
		this.height = json.optInt("height");
		this.splitRow = json.optBoolean("splitrow");
		
		JSONArray cells = json.optJSONArray("cells");
		// Cells read here are appended after existing ones; without a "cells" array the row keeps
		// its cells unchanged.
		if (cells != null) {
			int count = cells.length();
			for (int i = 0; i < count; i++) {
				JSONObject jo = cells.getJSONObject(i);
				OutputCell cell = new OutputCell();
				cell.fromJSON(jo);
				this.cellArray.add(cell);
			}
		}
	}

}
