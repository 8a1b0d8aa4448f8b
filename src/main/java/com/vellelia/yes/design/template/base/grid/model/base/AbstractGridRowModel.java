/*
 * Models one grid row as an observable list of cell models plus attributes in the inherited store,
 * where Type and Height default to 5 and 35. Each cell comes from the subclass's createCellModel
 * and receives a CellLocationHandler, so it finds its column as its position in cellArray and its
 * row through the handler the grid installs. Change and usage checks combine the row's own state
 * with that of its cells.
 */
package com.vellelia.yes.design.template.base.grid.model.base;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class AbstractGridRowModel<T> extends BaseObservableModel<T> {

	/**
	 * Top and bottom start at -1 until a position is assigned; setHeight derives bottom from top,
	 * so top should be set first.
	 */
	private int top = -1;

	private int bottom = -1;

	/**
	 * Package-private so CellLocationHandler can look up a cell's position directly; getCells
	 * hands out this same list.
	 */
	ObservableList<AbstractGridCellModel<?>> cellArray;

	private boolean touched;

	private String expandSource;

	private String tableKey;
	
	public AbstractGridRowModel() {
		super();
		this.cellArray = FXCollections.observableArrayList();
		this.touched = false;
		this.expandSource = "";
		this.tableKey = "";
		this.rowLocationHandler = null;
		// Rows left at these two defaults are the ones isUsed judges by their cells alone.
		this.set("Type", 5);
		this.set("Height", 35);

	}

	public void setRowType(int dType) {
		this.set("Type", dType);
	}

	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}

	public String getTableKey() {
		return tableKey;
	}

	public int getRowType() {
		return TypeConvertor.toInteger(this.get("Type"));
	}

	public void ensureCells(int count) {
		for (int i = 0; i < count; i++) {
			cellArray.add(this.createCell());
		}
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getTop() {
		return this.top;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public int getBottom() {
		return this.bottom;
	}

	/**
	 * Shifts both edges by the same amount, so the height is kept: top 70 and bottom 105 with
	 * offset -35 become 35 and 70.
	 */
	public void offsetPosition(int offset) {
		this.top += offset;
		this.bottom += offset;
	}

	public void setHeight(int height) {
		this.set("Height", height);
		// Bottom follows from the current top, so with top still -1 a height of 35 gives bottom
		// 34.
		this.bottom = this.top + height;
	}

	public int getHeight() {
		return TypeConvertor.toInteger(this.get("Height"));
	}

	public void add(int index, AbstractGridCellModel<T> cell) {
		this.cellArray.add(index, cell);
	}

	public void add(AbstractGridCellModel<T> cell) {
		this.cellArray.add(cell);
	}

	public int size() {
		return cellArray.size();
	}

	public void remove(int index) {
		this.cellArray.remove(index);
	}

	public AbstractGridCellModel<?> get(int index) {
		return (AbstractGridCellModel<?>) this.cellArray.get(index);
	}

	public void insertTail(int count) {
		for (int i = 0; i < count; i++) {
			cellArray.add(this.createCell());
		}
	}

	public void insertAt(int site, int count) {
		for (int i = 0; i < count; i++) {
			// Inserting at site + i keeps the new cells in order: site 2 and count 3 fill indexes
			// 2 to 4 and push the old cell at 2 to 5.
			cellArray.add(site + i, this.createCell());
		}
	}

	public void removeAt(int site, int count) {
		for (int i = 0; i < count; i++) {
			cellArray.remove(site);
		}
	}

	/**
	 * Exchanges two cell blocks whose ranges must not overlap; the arguments are reordered so s
	 * names the earlier block and d the later one.
	 */
	public void swap(int srcIndex, int srcCount, int dstIndex, int dstCount) {
		int sIndex, sCount, dIndex, dCount;
		if (srcIndex > dstIndex) {
			dIndex = srcIndex;
			dCount = srcCount;
			sIndex = dstIndex;
			sCount = dstCount;
		}
		else {
			sIndex = srcIndex;
			sCount = srcCount;
			dIndex = dstIndex;
			dCount = dstCount;
		}

		// 先取出靠后的一段，避免影响靠前一段的下标
		Object[] itemds = new Object[dCount];
		for (int j = 0; j < dCount; j++) {
			itemds[j] = cellArray.get(dIndex);
			cellArray.remove(dIndex);
		}

		Object[] itemss = new Object[sCount];
		for (int j = 0; j < sCount; j++) {
			itemss[j] = cellArray.get(sIndex);
			cellArray.remove(sIndex);
		}

		for (int j = 0; j < dCount; j++) {
			cellArray.add(sIndex + j, (AbstractGridCellModel<?>)itemds[j]);
		}

		// With both blocks out and the later one back at sIndex, the earlier block starts at
		// sIndex + gap: swapping 1..2 with 4 in a,b,c,d,e,f gives gap (4-1)+(1-2)=2, so b and c
		// land at 3 and 4, giving a,e,d,b,c,f.
		int gap = (dIndex - sIndex) + (dCount - sCount);
		for (int j = 0; j < sCount; j++) {
			cellArray.add(sIndex + gap + j, (AbstractGridCellModel<?>)itemss[j]);
		}

	}

	public void setTouched(boolean touch) {
		this.touched = touch;
	}

	public boolean isTouched() {
		return this.touched;
	}

	public String getExpandSource() {
		return expandSource;
	}

	public void setExpandSource(String gridID) {
		this.expandSource = gridID;
	}

	public boolean hasExpandSource() {
		if (!StringUtil.isBlankOrNull(this.expandSource)) {
			return true;
		}
		return false;
	}

	public int indexOf(Object c) {
		return cellArray.indexOf(c);
	}

	public List<AbstractGridCellModel<?>> getCells() {
		return this.cellArray;
	}

	// 必须继承此方法，并加入单元格本身的脏处理判断
	@Override
	public boolean isChanged() {
		if (super.isChanged()) {
			return true;
		}
		for (AbstractGridCellModel<?> cell : this.cellArray) {
			if (cell.isChanged()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 在保存时候检查是否是已经使用（占用空间）的行，并加入单元格本身的isUsed判断
	 */
	@Override
	public boolean isUsed() {
		// 默认类型且默认高度的行，只有单元格被使用时才算已使用
		if (getRowType() == 5) {
			if (this.getHeight() == 35) {
				for (AbstractGridCellModel<?> sCell : this.cellArray) {
					if (sCell.isUsed()) {
						return true;
					}
				}
				return false;
			}
		}
		return true;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////
	// utility method for computing the location of a grid row

	private IRowLocationHandler rowLocationHandler = null;

	/**
	 * Until a handler is set, getRowIndex reports 0 for this row and, through their handlers, for
	 * all its cells.
	 */
	public void setRowLocationHandler(IRowLocationHandler handler) {
		this.rowLocationHandler = handler;
	}

	@SuppressWarnings("rawtypes")
	private AbstractGridCellModel<?> createCell() {
		@SuppressWarnings("unchecked")
		AbstractGridCellModel<?> cell = this.createCellModel();
		// Each cell gets its own handler bound to this row and to that cell, which is how it later
		// finds its row and column.
		cell.setCellLocationHandler(new CellLocationHandler(this, cell));
		return cell;
	}

	public abstract AbstractGridCellModel<?> createCellModel();

	public int getRowIndex() {
		if (null != rowLocationHandler)
			return rowLocationHandler.getRowIndex(this);
		return 0; // for error prevent.
	}

}
