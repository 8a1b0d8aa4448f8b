package com.vellelia.yes.design.template.excel.grid.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.template.excel.grid.content.InDesignGridContent;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.rowheader.InDesignGridRowHeader;

import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.SkinBase;
import javafx.scene.input.ScrollEvent;

/**
 * Skin of the Excel template grid: builds the grid's column header, row header and content with
 * two scroll bars, lays them out, and keeps the grid's scroll positions in step with the bars.
 */
public class DesignGridBodySkin extends SkinBase<InDesignGrid> {

	private InDesignGrid grid = null;

	private ScrollBar hbar = new ScrollBar();
	private ScrollBar vbar = new ScrollBar();

	private InDesignGridColumnHeader columnHeader = null;
	private InDesignGridRowHeader rowHeader = null;
	private InDesignGridContent content = null;

	private int visibleWidth = 0;
	private int visibleHeight = 0;

	public DesignGridBodySkin(InDesignGrid control) {
		super(control);
		this.grid = control;

		columnHeader = new InDesignGridColumnHeader(grid);
		control.setColumnHeader(columnHeader);
		getChildren().add(columnHeader);

		rowHeader = new InDesignGridRowHeader(grid);
		control.setRowHeader(rowHeader);
		getChildren().add(rowHeader);

		content = new InDesignGridContent(grid);
		control.setContent(content);
		getChildren().add(content);

		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
		getChildren().add(hbar);

		vbar.setOrientation(Orientation.VERTICAL);
		vbar.setPrefWidth(15);
		getChildren().add(vbar);

		// The bars hold the scroll position: moving a bar moves the grid.
		hbar.valueProperty().addListener((observable, oldValue, newValue) -> {
			grid.setXScrollPos(newValue.intValue());
			grid.fireXScrollPosChanged();
		});
		vbar.valueProperty().addListener((observable, oldValue, newValue) -> {
			grid.setYScrollPos(newValue.intValue());
			grid.fireYScrollPosChanged();
		});

		grid.setMinSize(rowHeader.getWidth(), columnHeader.getHeight());

		grid.positionInValidProperty().addListener((observable, oldValue, newValue) -> {
			if (newValue) {
				doEnsureVisible();
			}
		});

		grid.setOnScroll(event -> processScroll(event));
	}

	/**
	 * The wheel scrolls vertically, within 0 and the vertical bar's maximum, while that bar shows.
	 */
	void processScroll(ScrollEvent event) {
		if (vbar.isVisible()) {
			int yScrollPos = (int) (grid.getYScrollPos() - event.getDeltaY());
			if (yScrollPos < 0) {
				yScrollPos = 0;
			}
			int max = (int) vbar.getMax();
			if (yScrollPos > max) {
				yScrollPos = max;
			}
			vbar.setValue(yScrollPos);
		}
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		final Insets insets = grid.getInsets();
		double subInsideWidth = grid.getWidth() - insets.getLeft() - insets.getRight();
		double subInsideHeight = grid.getHeight() - insets.getTop() - insets.getBottom();

		final InDesignGridModel model = grid.getModel();

		final double hBarHeight = hbar.prefHeight(subInsideWidth);
		final double vBarWidth = vbar.prefWidth(subInsideHeight);
		final double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth);
		final double rowHeaderWidth = rowHeader.prefWidth(subInsideHeight);

		final int scrollWidth = model.getScrollWidth();
		final int scrollHeight = model.getScrollHeight();
		// Where everything fits, the grid is scrolled back to its start.
		if (subInsideWidth > rowHeaderWidth + scrollWidth + vBarWidth) {
			grid.setXScrollPos(0);
			hbar.setValue(0);
		}
		if (subInsideHeight > columnHeaderHeight + scrollHeight + hBarHeight) {
			grid.setYScrollPos(0);
			vbar.setValue(0);
		}

		RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
		RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);
		calcScrollVisible(scrollWidth, scrollHeight, (int) (subInsideWidth - rowHeaderWidth),
				(int) (subInsideHeight - columnHeaderHeight), needHBarFlag, needVBarFlag);
		boolean needHBar = needHBarFlag.getValue();
		boolean needVBar = needVBarFlag.getValue();

		double hBarWidth = 0;
		double vBarHeight = 0;
		if (needHBar) {
			hBarWidth = needVBar ? subInsideWidth - vBarWidth : subInsideWidth;
		}
		if (needVBar) {
			vBarHeight = needHBar ? subInsideHeight - hBarHeight : subInsideHeight;
		}
		if (needHBar) {
			subInsideHeight -= hBarHeight;
		}
		hbar.setVisible(needHBar);
		if (needVBar) {
			subInsideWidth -= vBarWidth;
		}
		vbar.setVisible(needVBar);

		int xPos = 0;
		int yPos = 0;
		double rowHeaderHeight = 0;
		double columnHeaderWidth = 0;
		if (columnHeader.isVisible()) {
			columnHeaderWidth = rowHeader.isVisible() ? subInsideWidth - rowHeaderWidth : subInsideWidth;
			yPos += columnHeaderHeight;
		}
		if (rowHeader.isVisible()) {
			rowHeaderHeight = columnHeader.isVisible() ? subInsideHeight - columnHeaderHeight : subInsideHeight;
			xPos += rowHeaderWidth;
		}

		// Headers and content reach no further than the model's last column and row.
		if (columnHeader.isVisible()) {
			subInsideHeight -= columnHeaderHeight;
			if (columnHeaderWidth > model.getMostRight()) {
				columnHeaderWidth = model.getMostRight() + 1;
			}
			columnHeader.resizeRelocate(xPos, 0, columnHeaderWidth, columnHeaderHeight);
		}
		if (rowHeader.isVisible()) {
			subInsideWidth -= rowHeaderWidth;
			if (rowHeaderHeight > model.getMostBottom()) {
				rowHeaderHeight = model.getMostBottom() + 1;
			}
			rowHeader.resizeRelocate(0, yPos, rowHeaderWidth, rowHeaderHeight);
		}
		if (needHBar) {
			hbar.resizeRelocate(0, yPos + subInsideHeight, hBarWidth, hBarHeight);
		}
		if (needVBar) {
			vbar.resizeRelocate(xPos + subInsideWidth, 0, vBarWidth, vBarHeight);
		}

		if (subInsideWidth > model.getMostRight()) {
			subInsideWidth = model.getMostRight() + 1;
		}
		if (subInsideHeight > model.getMostBottom()) {
			subInsideHeight = model.getMostBottom() + 1;
		}
		content.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		visibleWidth = (int) subInsideWidth;
		visibleHeight = (int) subInsideHeight;
	}

	/**
	 * Sets whether each bar is needed and the bars' ranges. A horizontal bar takes height from the
	 * view, which may then need a vertical bar too; a vertical bar takes width, which may then need
	 * a horizontal bar.
	 */
	private void calcScrollVisible(int scrollWidth, int scrollHeight, int viewWidth, int viewHeight,
			RefObject<Boolean> hBarFlag, RefObject<Boolean> vBarFlag) {
		boolean needHBar = false;
		boolean needVBar = false;
		if (scrollWidth > viewWidth) {
			needHBar = true;
			viewHeight = (int) (viewHeight - hbar.prefHeight(viewWidth));
		}
		if (scrollHeight > viewHeight) {
			needVBar = true;
			viewWidth = (int) (viewWidth - vbar.prefWidth(viewHeight));
			if (scrollWidth > viewWidth) {
				needHBar = true;
			}
		}
		hBarFlag.setValue(needHBar);
		vBarFlag.setValue(needVBar);

		double range = scrollWidth + 10;
		double max = range - viewWidth + 10;
		hbar.setMin(0);
		hbar.setMax(max);
		hbar.setVisibleAmount((viewWidth / range) * max);

		range = scrollHeight + 10;
		max = scrollHeight - viewHeight + 10;
		vbar.setMin(0);
		vbar.setMax(max);
		vbar.setVisibleAmount((viewHeight / range) * max);
	}

	/**
	 * Scrolls back to the grid's visible cell when it starts before the view, else right or down
	 * until the cell (the whole block of a merged head) ends inside the view, as long as the cell's
	 * start stays in view.
	 */
	void doEnsureVisible() {
		int rowIndex = grid.getVisibleRowIndex();
		int columnIndex = grid.getVisibleColumnIndex();

		InDesignGridModel model = grid.getModel();
		InDesignGridRow row = model.getRowAt(rowIndex);
		InDesignGridColumn column = model.getLeafColumn(columnIndex);

		int x = column.getLeft() - grid.getXScrollPos();
		int y = row.getTop() - grid.getYScrollPos();
		int w = column.getWidth();
		int h = row.getHeight();

		InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
		if (cell.isMerged() && cell.isMergedHead()) {
			InDesignGridRow bottomRow = model.getRowAt(rowIndex + cell.getMergedRowSpan() - 1);
			InDesignGridColumn rightColumn = model.getLeafColumn(columnIndex + cell.getMergedColumnSpan() - 1);
			w = rightColumn.getRight() - column.getLeft();
			h = bottomRow.getBottom() - row.getTop();
		}

		int xDelta = 0;
		if (x < 0) {
			xDelta = x;
		} else if (x + w > visibleWidth) {
			xDelta = x + w - visibleWidth;
			if (x - xDelta < 0) {
				xDelta = 0;
			}
		}
		int yDelta = 0;
		if (y < 0) {
			yDelta = y;
		} else if (y + h > visibleHeight) {
			yDelta = y + h - visibleHeight;
			if (y - yDelta < 0) {
				yDelta = 0;
			}
		}
		if (xDelta != 0 || yDelta != 0) {
			vbar.setValue(grid.getYScrollPos() + yDelta);
			hbar.setValue(grid.getXScrollPos() + xDelta);
		}
		grid.setPositionInValid(false);
	}

	/**
	 * Builds the row views of the row header and the content again, so the two stay in line.
	 */
	public void createGridRowViews() {
		rowHeader.createRowViews();
		content.createRowViews();
	}
}
