/*
 * Inner node of the column matrix: an ordered list of children, each either a leaf column (object
 * type 0) or a nested group (type 1). Recursive walks over this tree collect leaf columns and
 * their cells for a row, count leaf columns, find the leftmost column, gather nodes of one type
 * and push expansion values down to every leaf. The count, left, area and first-column fields are
 * stored results set by callers or by initGroupCount and getFirst; they are not kept in step with
 * the children.
 */
package com.vellelia.yes.view.display.grid.normal.expand;

import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

import java.util.ArrayList;
import java.util.List;

public class CellMatrixColumnGroup implements ICellMatrixColumnObject{
	private ArrayList<ICellMatrixColumnObject> columnArray = null;
	private MetaGridCell expandCell = null;
	private int rowIndex;
	private MetaGridColumn column = null;
	/**
	 * A value of -1 in left, count and area means not set yet.
	 */
	private int left = -1;
	private int count = -1;
	private MetaGridColumn firstColumn = null;
	private int area = -1;
	
	public CellMatrixColumnGroup(){
		this.columnArray = new ArrayList<ICellMatrixColumnObject>();
	}
	
	public CellMatrixColumnGroup(MetaGridColumn column){
		this.columnArray = new ArrayList<ICellMatrixColumnObject>();
		this.column = column;
	}
	
	/**
	 * 返回该组里面各列在指定行的单元格
	 * @param rowIndex
	 * @return
	 */
	public ArrayList<MetaGridCell> getLeafCells(int rowIndex){
		// Leaves are taken depth-first in child order. Each leaf must have a cell at rowIndex, or
		// the list lookup throws.
		ArrayList<MetaGridCell> leafCells = new ArrayList<MetaGridCell>();
		ArrayList<CellMatrixColumn> leafColumns = new ArrayList<CellMatrixColumn>();
		this.getLeafColumnList(leafColumns);
		CellMatrixColumn column;
		for(int i = 0; i < leafColumns.size(); i++){
			column = leafColumns.get(i);
			leafCells.add(column.getCell(rowIndex));
		}
		return leafCells;
	}
	
	/**
	 * 得到该Group里面的列对象数组
	 * @param leafColumns
	 */
	private void getLeafColumnList(ArrayList<CellMatrixColumn> leafColumns){
		for(ICellMatrixColumnObject o : this.columnArray){
			if(o.getObjectType() == 0){
				leafColumns.add((CellMatrixColumn)o);
			}else{
				((CellMatrixColumnGroup)o).getLeafColumnList(leafColumns);
			}
		}
	}
	/**
	 * 初始化组的count
	 */
	public void initGroupCount(){
		// Counts leaf columns recursively and refreshes every nested group's count on the way. For
		// children [column, group of 2 columns], count becomes 3.
		this.count = 0;
		for(ICellMatrixColumnObject object : this.columnArray){
			if(object.getObjectType() == 1){
				CellMatrixColumnGroup group = (CellMatrixColumnGroup)object;
				group.initGroupCount();
				this.count = this.count + group.getCount();
			}else{
				this.count = this.count + 1;
			}
		}
	}
	
	public MetaGridColumn getFirst(){
		// Follows the first child down to the leftmost leaf, so the group must not be empty. Only
		// the innermost group whose first child is a leaf caches firstColumn; outer groups keep
		// their previous value.
		ICellMatrixColumnObject column = this.columnArray.get(0);
		if(column.getObjectType() == 1){
			CellMatrixColumnGroup group = (CellMatrixColumnGroup)column;
			return group.getFirst();
		}else{
			CellMatrixColumn ec = (CellMatrixColumn)column;
			this.firstColumn = ec.getColumn();
			return this.firstColumn;
		}
	}
	
	/**
	 * 获取区域
	 * @return area
	 */
	public int getArea(){
		return this.area;
	}
	
	/**
	 * 设置组的区域
	 * @param area
	 */
	public void setArea(int area){
		this.area = area;
	}
	
	/**
	 * 获取第一列
	 * @return firstColumn
	 */
	public MetaGridColumn getFirstColumn(){
		return this.firstColumn;
	}
	
	/**
	 * 设置第一列
	 * @param firstColumn
	 */
	public void setFirstColumn(MetaGridColumn firstColumn){
		this.firstColumn = firstColumn;
	}
	
	/**
	 * 获取表达式宿主对象
	 * @return column
	 */
	public MetaGridColumn getColumn(){
		return this.column;
	}
	
	/**
	 * 设置表达式宿主对象
	 * @param column
	 */
	public void setColumn(MetaGridColumn column){
		this.column = column;
	}
	
	/**
	 * 获取实际列的移动量
	 * @return left
	 */
	public int getLeft(){
		return this.left;
	}
	
	/**
	 * 设置实际列的移动量
	 * @param left
	 */
	public void setLeft(int left){
		this.left = left;
	}
	
	/**
	 * 设置合并后的组列数量
	 * @param count
	 */
	public void setCount(int count){
		this.count = count;
	}
	
	/**
	 * 获取合并后的组列数量
	 * @return count
	 */
	public int getCount(){
		return this.count;
	}

	/**
	 * 将对象添加至列组中
	 * @param ref
	 */
	public void add(ICellMatrixColumnObject ref){
		this.columnArray.add(ref);
	}
	
	/**
	 * 列组列数
	 * @return
	 */
	public int size(){
		return this.columnArray.size();
	}
	
	public void clear(){
		this.columnArray.clear();
	}
	
	/**
	 * 添加对象列表
	 * @param refList 要添加的对象列表
	 */
	public void addAll(List<ICellMatrixColumnObject> refList){
		this.columnArray.addAll(refList);
	}
	
	/**
	 * 将一个组用其下面的若干列替代
	 * @param i 该组的列位
	 * @param refList 要替代的列
	 */
	public void replace(int i, List<ICellMatrixColumnObject> refList){
		// The entry at i is replaced in place by refList, so later children shift right by
		// refList.size() - 1.
		this.columnArray.remove(i);
		this.columnArray.addAll(i, refList);
	}
	
	/**
	 * 得到第i个列对象
	 * @param i
	 * @return
	 */
	public ICellMatrixColumnObject getColumnObject(int i){
		return this.columnArray.get(i);
	}
	
	/**
	 * 获取展开控制列
	 * @return
	 */
	public MetaGridCell getExpandCell(){
		return this.expandCell;
	}
	
	/**
	 * 获取展开控制行号
	 * @return
	 */
	public int getRowIndex(){
		return this.rowIndex;
	}
	
	/**
	 * 当前对象是一个组
	 * @return 1
	 */
	@Override
	public int getObjectType() {
		return 1;
	}
	
	@Override
	public ICellMatrixColumnObject clone(){
		// The clone shares the host column but deep-clones every child. Only area is copied, so
		// left, count and firstColumn start unset again.
		CellMatrixColumnGroup cloneGroup = new CellMatrixColumnGroup(this.column);
		
		for(ICellMatrixColumnObject ref : this.columnArray){
			ICellMatrixColumnObject refClone = ref.clone();
			cloneGroup.add(refClone);
		}
		
		cloneGroup.setArea(this.area);
		return cloneGroup;

	}
	
	@Override
	public int getColumnCount() {
		// Unlike count, this is recomputed from the children on every call.
		int count = 0;
		for(ICellMatrixColumnObject ref : this.columnArray){
			count = count + ref.getColumnCount();
		}
		return count;
	}
	
	@Override
	public void getAll(int objectType, ArrayList<ICellMatrixColumnObject> tArray){
		for(ICellMatrixColumnObject ref : this.columnArray){
			if(ref.getObjectType() == objectType){
				tArray.add(ref);
			}
			// The walk is pre-order: a matching child is added before its own descendants are
			// searched. Type 1 therefore yields every nested group, and type 0 every leaf.
			ref.getAll(objectType, tArray);
		}
	}
	
	@Override
	public void fillColumnExpand(int area, String crossKey, int rowIndex, Object crossValue){
		for(ICellMatrixColumnObject ref : this.columnArray){
			ref.fillColumnExpand(area, crossKey, rowIndex, crossValue);
		}
	}
}
