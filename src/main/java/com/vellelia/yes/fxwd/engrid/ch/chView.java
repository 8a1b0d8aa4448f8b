/*
 * Control that holds every header cell view as a flat list of direct children, while the
 * chCellView parent links keep the column tree. Its skin calls createCells once it is created.
 * layoutChildren then places each cell from the model's geometry, shifted by the horizontal
 * scroll. Caption and selection changes walk the cell views starting from those children.
 */
package com.vellelia.yes.fxwd.engrid.ch;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class chView extends Labeled {

	private EnGrid grid = null;

	public chView(EnGrid grid) {
		super();
		this.grid = grid;
	}

	public EnGrid getGrid() {
		return this.grid;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new chViewSkin(this);
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 重新布局所有单元格
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		// Nested views are direct children too, so this single loop places every cell at every
		// depth.
		for (int i = 0; i < size; ++i) {
			chCellView columnView = (chCellView) children.get(i);
			layoutColumnView(columnView);
		}
	}

	// 按列的位置和层级布局单元格
	private void layoutColumnView(chCellView columnView) {
		EnGridColumn column = columnView.getColumn();
		int deep = column.getDeep();
		// Rows are 30 px per level: depth 1 starts at y 0 and depth 3 at y 60.
		int yPos = (deep - 1) * 30;
		double height = column.getHeight();
		double xScrollPos = grid.getXScrollPos();
		// Example: left 300 with scroll 120 is drawn at x 180. The cell is one pixel wider and
		// taller than its column, so neighbouring cells overlap by a pixel.
		columnView.resizeRelocate(column.getLeft() - xScrollPos, yPos, column.getWidth() + 1, height + 1);
	}

	public void createCells() {
		// Clearing first stops a repeated call from adding a second set of cells.
		this.getChildren().clear();

		EnGridModel model = grid.getModel();
		int count = model.getColumnCount();
		for (int i = 0; i < count; ++i) {
			EnGridColumn column = model.getColumn(i);
			// A null parent makes each top-level column a top cell and the root of its subtree.
			this.buildColumnView(i, (chCellView) null, column, false);
		}
	}

	public void setLeafColumnCaption(int columnIndex, String text) {
		EnGrid grid = this.getGrid();
		EnGridModel model = grid.getModel();
		final EnGridColumn column = model.getLeafColumn(columnIndex);

		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		// Stops at the first cell view whose subtree holds the column, since setColumnText
		// compares by identity.
		for (int i = 0; i < size; i++) {
			chCellView cv = (chCellView) children.get(i);
			boolean OK = this.setColumnText(cv, column, text);
			if (OK) {
				return;
			}
		}
	}

	public void setColumnCaption(EnGridColumn column, String text) {
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			chCellView cv = (chCellView) children.get(i);
			boolean OK = this.setColumnText(cv, column, text);
			if (OK) {
				return;
			}
		}
	}

	private boolean setColumnText(chCellView columnView, EnGridColumn column, String text) {

		boolean result = false;
		
		// Matches by object identity, not by title or index.
		if (column == columnView.getColumn()) {
			columnView.setText(text);
			result = true;//后面的对比没有意义了，节约性能
			
		} else if (columnView.hasChild()) {
			int size = columnView.size();
			for (int i = 0; i < size; ++i) {

				chCellView childColumnView = columnView.get(i);
				if ((result = this.setColumnText(childColumnView, column, text))) {
					return result;
				}
			}
			return result;
		}
		
		return result;
	}

	private void buildColumnView(int topIndex, chCellView parentView, EnGridColumn column, boolean selected) {
		chCellView columnView = new chCellView(column, parentView == null);
		columnView.setText(column.getTitle());
		// Every view is added as a direct child, parent before its children, whatever its depth.
		this.getChildren().add(columnView);
		if (parentView != null) {
			parentView.add(-1, columnView);
			columnView.setParentView(parentView);
		}

		if (column.hasChild()) {
			int size = column.getChildCount();
			for (int i = 0; i < size; ++i) {
				EnGridColumn childColumn = column.getChild(i);
				this.buildColumnView(topIndex, columnView, childColumn, false);
			}
		}
	}

	/**
	 * Nested views are reached both as direct children and through their parents. The selected
	 * flag in chCellView makes those repeat visits change nothing.
	 */
	public void select(EnGridColumn column) {
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			chCellView columnView = (chCellView) children.get(i);
			this.selectColumnView(columnView, column);
		}
	}

	private void selectColumnView(chCellView cellView, EnGridColumn column) {
		if (cellView.getColumn() == column) {
			cellView.select();	
		} else {
			cellView.unselect();
		}

		if (cellView.hasChild()) {
			int size = cellView.size();
			for (int i = 0; i < size; ++i) {
				this.selectColumnView(cellView.get(i), column);
			}
		}
	}

}
