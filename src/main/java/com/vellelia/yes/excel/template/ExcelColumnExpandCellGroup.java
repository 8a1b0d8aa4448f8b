package com.vellelia.yes.excel.template;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A column-expanding head cell and what stands under it: columns and nested groups. After the
 * expansion it holds one copy of them per expanded value.
 */
public class ExcelColumnExpandCellGroup implements IExcelColumnCellObject, Iterable<IExcelColumnCellObject> {
	private ExcelCell cell = null;
	/**
	 * Stays -1 until setRowIndex is called. processMerge asks a nested group for its head cells in
	 * this row.
	 */
	private int rowIndex = -1;
	// 展开前占用的列数
	private int count = 0;
	private ArrayList<IExcelColumnCellObject> objectArray = new ArrayList<IExcelColumnCellObject>();

	@Override
	public int getObjectType() {
		return IExcelColumnCellObject.Group;
	}

	@Override
	public void setCell(ExcelCell cell) {
		this.cell = cell;
	}

	public ExcelCell getCell() {
		return this.cell;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}

	public int getCount() {
		return this.count;
	}

	public void add(IExcelColumnCellObject object) {
		this.objectArray.add(object);
	}

	public void addAll(List<IExcelColumnCellObject> objects) {
		this.objectArray.addAll(objects);
	}

	public void clear() {
		this.objectArray.clear();
	}

	public int size() {
		return this.objectArray.size();
	}

	@Override
	public Iterator<IExcelColumnCellObject> iterator() {
		return this.objectArray.iterator();
	}

	/**
	 * Counts the columns under this group (nested groups by their own columns).
	 */
	public void calcCount() {
		// The count is reset first, so repeated calls do not add up. It is called before
		// expansion, so it holds the width before any copies are made.
		this.count = 0;
		for (IExcelColumnCellObject object : this.objectArray) {
			if (object.getObjectType() == IExcelColumnCellObject.Group) {
				ExcelColumnExpandCellGroup group = (ExcelColumnExpandCellGroup) object;
				group.calcCount();
				this.count += group.getCount();
			} else {
				this.count++;
			}
		}
	}

	@Override
	public ExcelColumnExpandCellGroup clone() {
		ExcelColumnExpandCellGroup newObject = new ExcelColumnExpandCellGroup();
		newObject.setCell(this.cell);
		newObject.setRowIndex(this.rowIndex);
		// The count is copied, not recomputed, so every copy keeps the pre-expansion width.
		newObject.count = this.count;
		for (IExcelColumnCellObject object : this.objectArray) {
			newObject.add(object.clone());
		}
		return newObject;
	}

	@Override
	public void traversalCell(ColumnExpandItem expandItem, IExcelCellProcess excelCellProcess) {
		for (IExcelColumnCellObject object : this.objectArray) {
			object.traversalCell(expandItem, excelCellProcess);
		}
	}

	@Override
	public void getLeafCells(LinkedList<ExcelCell> cells, int rowIndex) {
		for (IExcelColumnCellObject object : this.objectArray) {
			object.getLeafCells(cells, rowIndex);
		}
	}

	/**
	 * Each expanded copy of a nested group gets its head cell merged over the copy's columns; the
	 * other cells of that head row are left out.
	 */
	@Override
	public void processMerge(ExcelSheet sheet) {
		for (IExcelColumnCellObject object : this.objectArray) {
			if (object.getObjectType() != IExcelColumnCellObject.Group) {
				continue;
			}
			ExcelColumnExpandCellGroup childGroup = (ExcelColumnExpandCellGroup) object;
			LinkedList<ExcelCell> cells = new LinkedList<ExcelCell>();
			// This gives one entry per column of the child, null where that column has no cell in
			// the head row. The span therefore counts empty columns too: 3 columns with a head
			// only in the first give a span of 3.
			childGroup.getLeafCells(cells, childGroup.getRowIndex());
			ExcelCell head = null;
			for (ExcelCell c : cells) {
				if (c == null) {
					continue;
				}
				if (head == null) {
					head = c;
					head.setMergedColumnSpan(cells.size());
				} else {
					// Cells covered by the merged head are marked so they are not written.
					c.need = false;
				}
			}
			// Deeper groups are merged after this level, each within its own copy.
			childGroup.processMerge(sheet);
		}
	}
}
