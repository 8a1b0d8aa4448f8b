/*
 * A labeled control for one row-header entry that holds its grid and its 0-based row index. Its
 * skin calls createCells, which adds a single centered irhCellView showing index + 1 and applies
 * the row-type background. layoutChildren sizes that cell from the model row's current height and
 * the view's width.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.rh;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemRow;

import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;

public class irhView extends Labeled {
	private impl_DesignGridItem grid = null;
	private int index = -1;
	/**
	 * createCells reads this once, so setRowType must come before the skin is created for the
	 * background to use it.
	 */
	private int rowType = 2;

	public irhView(impl_DesignGridItem grid, int rowIndex) {
		this.grid = grid;
		this.index = rowIndex;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new irhViewSkin(this);
	}

	public void createCells() {
		this.getChildren().clear();
		irhCellView cell = new irhCellView();
		cell.setText((index + 1) + "");
		cell.setAlignment(Pos.CENTER);
		this.getChildren().add(cell);

		/* 根据行的类型来设置行的背景颜色，参数true，代表强制改变颜色 */
		this.setCellViewBackColor(rowType, true);
	}

	/**
	 * 设置行表头的背景色
	 * 
	 * @param rowType
	 * @param printFlag
	 */
	public void setCellViewBackColor(int rowType, boolean printFlag) {
		// Expects createCells to have run already; child 0 is the only cell.
		irhCellView cell = (irhCellView) getChildren().get(0);
		cell.setBackColor(rowType, printFlag);
	}

	public void setRowType(int rowType) {
		this.rowType = rowType;
	}

	/**
	 * 布局子组件
	 */
	@Override
	protected void layoutChildren() {
		DesignGridItemRow row = this.grid
				.getModel().getRow(index);
		int height = row.getHeight();
		double width = this.getWidth();
		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			irhCellView cell = ((irhCellView) children.get(i));
			// The cell is made one pixel wider and taller than the row area.
			cell.resizeRelocate(0, 0, width + 1, height + 1);
		}
	}
}
