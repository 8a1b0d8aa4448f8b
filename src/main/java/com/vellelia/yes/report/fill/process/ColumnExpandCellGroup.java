/*
 * Node in a tree of column-expand content: each group wraps one expanding header cell and the row
 * it sits in, plus an ordered list of children that are cell lists or nested groups. Clone,
 * leaf-cell and leaf-column collection and cell traversal all recurse through the children in list
 * order, so their output follows the left-to-right order of the children. Left and right hold the
 * inclusive template column range the group covers, and count holds its number of leaf columns
 * once calcCount has run.
 */
package com.vellelia.yes.report.fill.process;

import com.vellelia.yes.report.template.ReportCell;
import com.vellelia.yes.report.template.ReportColumn;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ColumnExpandCellGroup implements IColumnCellObject {
	
	private String key = "";
	private String parentKey = "";
	private ArrayList<IColumnCellObject> objectArray = null;
	/**
	 * Section row of the expand cell; -1 until set.
	 */
	private int rowIndex = -1;
	private ReportCell cell = null;
	
	/**
	 * Inclusive column bounds of the group in the template; -1 means not yet set.
	 */
	private int left = -1;
	private int right = -1;
	/**
	 * Leaf-column total, filled by calcCount.
	 */
	private int count = 0;
	/**
	 * True only for the innermost group in one column's chain of nested expansions.
	 */
	private boolean leaf = false;
	
	public ColumnExpandCellGroup() {
		objectArray = new ArrayList<IColumnCellObject>();
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return this.key;
	}
	
	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}
	
	public String getParentKey() {
		return parentKey;
	}

	public void setCell(ReportCell cell) {
		this.cell = cell;
	}
	
	public ReportCell getCell() {
		return this.cell;
	}
	
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}

	public void setLeaf(boolean leaf) {
		this.leaf = leaf;
	}
	
	public boolean isLeaf() {
		return leaf;
	}
	
	public void setLeft(int left) {
		this.left = left;
	}
	
	public int getLeft() {
		return this.left;
	}
	
	public void setRight(int right) {
		this.right = right;
	}
	
	public int getRight() {
		return this.right;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
	public int getCount() {
		return this.count;
	}

	public void add(IColumnCellObject object) {
		this.objectArray.add(object);
	}
	
	public int size() {
		return this.objectArray.size();
	}
	
	public void clear() {
		this.objectArray.clear();
	}

	public void addAll(List<IColumnCellObject> objects) {
		this.objectArray.addAll(objects);
	}
	
	public IColumnCellObject get(int index) {
		return this.objectArray.get(index);
	}
	
	public Iterator<IColumnCellObject> iterator(){
		return this.objectArray.iterator();
	}

	@Override
	public int getObjectType() {
		return IColumnCellObject.Group;
	}

	@Override
	public ColumnExpandCellGroup clone() {
		ColumnExpandCellGroup newObject = new ColumnExpandCellGroup();
		newObject.setCell(this.cell);
		newObject.setKey(this.key);
		newObject.setParentKey(this.parentKey);
		newObject.setRowIndex(this.rowIndex);
		newObject.setLeaf(this.leaf);
		
		Iterator<IColumnCellObject> it = this.objectArray.iterator();
		IColumnCellObject cellObject = null;
		while(it.hasNext()){
			cellObject = it.next();
			newObject.add(cellObject.clone());
		}
		return newObject;
	}

	@Override
	public void getLeafCells(LinkedList<ReportCell> cells, int row) {
		Iterator<IColumnCellObject> it = this.objectArray.iterator();
		IColumnCellObject cellObject = null;
		while(it.hasNext()){
			cellObject = it.next();
			cellObject.getLeafCells(cells, row);
		}
	}

	@Override
	public void getLeafColumns(LinkedList<ReportColumn> columns) {
		Iterator<IColumnCellObject> it = this.objectArray.iterator();
		IColumnCellObject cellObject = null;
		while(it.hasNext()){
			cellObject = it.next();
			cellObject.getLeafColumns(columns);
		}
	}
	
	/**
	 * Each non-group child adds one and each nested group adds its own recomputed count, e.g.
	 * children [list, group of 2 lists, list] give 4.
	 */
	public void calcCount(){
		count = 0;
		Iterator<IColumnCellObject> it = this.objectArray.iterator();
		IColumnCellObject cellObject = null;
		while(it.hasNext()){
			cellObject = it.next();
			if(cellObject.getObjectType() == IColumnCellObject.Group){
				ColumnExpandCellGroup group = (ColumnExpandCellGroup)cellObject;
				group.calcCount();
				this.count += group.getCount();
			}
			else{
				count++;
			}
		}
		
	}

	@Override
	public void traversalCell(Object context, IReportCellProcess process) {
		Iterator<IColumnCellObject> it = this.objectArray.iterator();
		IColumnCellObject object = null;
		while(it.hasNext()){
			object = it.next();
			object.traversalCell(context, process);
		}
	}
	
}
