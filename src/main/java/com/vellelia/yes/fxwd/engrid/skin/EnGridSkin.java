/*
 * Lays out an EnGrid as a corner label, column header, row header, content area and two
 * scrollbars, choosing which bars to show by comparing the model's scroll size with the space left
 * after the headers. The bars' values drive the grid's scroll position, and wheel events move the
 * vertical bar. The skin also listens to the model and selection model: it scrolls the focused row
 * into view and forwards changes to the content and the grid's listener. layoutChildren stores the
 * content size in viewWidth and viewHeight, and ensureVisible reads them, so scrolling to a row
 * depends on an earlier layout.
 */
package com.vellelia.yes.fxwd.engrid.skin;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.ch.EnGridColumnHeader;
import com.vellelia.yes.fxwd.engrid.gc.EnGridContent;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.EnGridSelectionModel;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yes.fxwd.engrid.model.IEnGridModelListener;
import com.vellelia.yes.fxwd.engrid.model.IEnGridSelectionModelListener;
import com.vellelia.yes.fxwd.engrid.rh.EnGridRowHeader;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.ScrollEvent;

public class EnGridSkin extends BehaviorSkinBase<EnGrid, EnGridBehavior> implements IEnGridSelectionModelListener,
		IEnGridModelListener {

	private EnGrid				grid			= null;

	/**
	 * Each bar's value is the grid's scroll offset in the units of the model's scroll width and
	 * height; the listeners in the constructor copy every change into the grid.
	 */
	private ScrollBar			hbar			= new ScrollBar();
	private ScrollBar			vbar			= new ScrollBar();

	private EnGridContent		content			= null;

	private EnGridColumnHeader	columnHeader	= null;

	private EnGridRowHeader		rowHeader		= null;

	private Label				corner			= null;

	public EnGridSkin(EnGrid control) {
		super(control, new EnGridBehavior(control, null));

		this.getSkinnable().getStyleClass().add("control-area-border");

		this.grid = control;
		// Listeners are registered before the content exists, so handlers that test content for
		// null skip their content work until it is assigned below.
		control.getModel().setListener(this);
		grid.getSelectionModel().setListener(this);

		// Each part is handed to the grid as well as added here, because layoutChildren and
		// reConfigScroll fetch the parts back through the grid's getters.
		columnHeader = new EnGridColumnHeader(grid);
		grid.setColumnHeader(columnHeader);
		this.getChildren().add(columnHeader);

		rowHeader = new EnGridRowHeader(grid);
		grid.setRowHeader(rowHeader);
		this.getChildren().add(rowHeader);

		content = new EnGridContent(grid);
		grid.setContent(content);
		this.getChildren().add(content);

		corner = new Label("");
		corner.getStyleClass().add("engrid-corner");
		this.getChildren().add(corner);

		hbar.setOrientation(Orientation.HORIZONTAL);
		// This preferred thickness is what layout reads through prefHeight and prefWidth when
		// reserving space for the bars.
		hbar.setPrefHeight(15);
		this.getChildren().add(hbar);

		vbar.setOrientation(Orientation.VERTICAL);
		vbar.setPrefWidth(15);
		this.getChildren().add(vbar);

		// The fractional bar value is truncated, so 37.8 becomes scroll position 37, before the
		// grid is told that its x position changed.
		hbar.valueProperty().addListener(new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				grid.setXScrollPos(newValue.intValue());
				grid.fireXScrollPosChanged();
			}
		});

		vbar.valueProperty().addListener(new ChangeListener<Number>() {

			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				grid.setYScrollPos(newValue.intValue());
				grid.fireYScrollPosChanged();
			}
		});

		// handle scroll event
		grid.setOnScroll(new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent event) {
				processScroll(event);
				event.consume();
			}
		});
	}

	/**
	 * A positive deltaY moves toward the top, so it is subtracted: position 100 with delta 40
	 * becomes 60. The result is clamped to 0 through the bar's max. Setting the bar value fires
	 * its listener, which updates the grid. Nothing happens while the vertical bar is hidden, and
	 * horizontal deltas are ignored.
	 */
	private void processScroll(ScrollEvent event) {
		if (vbar.isVisible()) {
			double yDelta = event.getDeltaY();
			int yScrollPos = grid.getYScrollPos();
			yScrollPos = (int) (yScrollPos - yDelta);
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

	/**
	 * Content-area size from the last layoutChildren, read by ensureVisible; it is 0 until the
	 * first layout.
	 */
	private int	viewWidth	= 0;
	private int	viewHeight	= 0;

	/**
	 * Works from the grid's own size minus its insets. It first decides which bars are needed,
	 * then shrinks the inner area by the bars, places the headers, and gives the rest to the
	 * content.
	 */
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		Insets insets = grid.getInsets();
		double width = grid.getWidth();
		double height = grid.getHeight();

		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		EnGridColumnHeader columnHeader = grid.getColumnHeader();
		EnGridRowHeader rowHeader = grid.getRowHeader();
		EnGridContent content = grid.getContent();

		double hBarHeight = hbar.prefHeight(subInsideWidth);
		double vBarWidth = vbar.prefWidth(subInsideHeight);
		double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth);
		double rowHeaderWidth = rowHeader.prefWidth(subInsideHeight);

		// The corner always fills the row-header-width by column-header-height box at the
		// top-left, whether or not the headers are visible.
		this.corner.resizeRelocate(left, top, rowHeaderWidth, columnHeaderHeight);

		EnGridModel model = grid.getModel();

		boolean needHBar = false;
		boolean needVBar = false;

		RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
		RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);

		int scrollWidth = model.getScrollWidth();
		int scrollHeight = model.getScrollHeight();

		// When everything fits even with a vertical bar present, the horizontal scroll resets to
		// 0. For example, inner width 500 > 40 + 400 + 15, so the grid is not left scrolled with
		// nothing to scroll.
		if (subInsideWidth > (rowHeaderWidth + scrollWidth + vBarWidth)) {
			grid.setXScrollPos(0);
			hbar.setValue(0);
		}
		if (subInsideHeight > (columnHeaderHeight + scrollHeight + hBarHeight)) {
			grid.setYScrollPos(0);
			vbar.setValue(0);
		}

		// These locals shadow the fields and hold the space next to the headers before any bar is
		// subtracted.
		int viewWidth = (int) (subInsideWidth - rowHeaderWidth);
		int viewHeight = (int) (subInsideHeight - columnHeaderHeight);

		calcScrollVisible(scrollWidth, scrollHeight, viewWidth, viewHeight, needHBarFlag, needVBarFlag);

		needHBar = needHBarFlag.getValue();
		needVBar = needVBarFlag.getValue();

		// final adjust x, y,
		// after considering the hBar and vBar's existing
		double xPos = left;
		double yPos = top;

		// final adjust w, h, after considering the hBar and vBar's existing
		double hBarWidth = 0;
		double vBarHeight = 0;
		double rowHeaderHeight = 0;
		double columnHeaderWidth = 0;

		// When both bars show, each is shortened by the other's thickness, leaving the
		// bottom-right square empty.
		if (needHBar) {
			if (needVBar) {
				hBarWidth = subInsideWidth - vBarWidth;
			} else {
				hBarWidth = subInsideWidth;
			}
		}
		if (needVBar) {
			if (needHBar) {
				vBarHeight = subInsideHeight - hBarHeight;
			} else {
				vBarHeight = subInsideHeight;
			}
		}

		// From here on, subInsideWidth and subInsideHeight exclude the visible bars.
		if (needHBar) {
			subInsideHeight -= hBarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}

		if (needVBar) {
			subInsideWidth -= vBarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}

		if (columnHeader.isVisible()) {

			if (rowHeader.isVisible()) {
				columnHeaderWidth = subInsideWidth - rowHeaderWidth;
			} else {
				columnHeaderWidth = subInsideWidth;
			}

			// The content and row header start below the column header.
			yPos += columnHeaderHeight;
		}

		if (rowHeader.isVisible()) {

			if (columnHeader.isVisible()) {
				rowHeaderHeight = subInsideHeight - columnHeaderHeight;
			} else {
				rowHeaderHeight = subInsideHeight;
			}

			xPos += rowHeaderWidth;
		}

		double xOffset = left;
		double yOffset = top;

		// Subtracting the header sizes leaves subInsideWidth and subInsideHeight equal to the
		// content area's size.
		if (columnHeader.isVisible()) {
			subInsideHeight -= columnHeaderHeight;

			columnHeader.resizeRelocate(xPos, yOffset, columnHeaderWidth, columnHeaderHeight);
		}

		if (rowHeader.isVisible()) {
			subInsideWidth -= rowHeaderWidth;

			rowHeader.resizeRelocate(xOffset, yPos, rowHeaderWidth, rowHeaderHeight);
		}

		if (needHBar) {
			// The horizontal bar starts at the left inset, under the row header too, and sits just
			// below the content.
			hbar.resizeRelocate(xOffset, yPos + subInsideHeight, hBarWidth, hBarHeight);
		}

		if (needVBar) {
			// The vertical bar starts at the top inset, beside the column header too, just right
			// of the content.
			vbar.resizeRelocate(xPos + subInsideWidth, yOffset, vBarWidth, vBarHeight);
		}

		this.viewWidth = (int) subInsideWidth;
		this.viewHeight = (int) subInsideHeight;

		content.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
	}

	/**
	 * Three checks, because each bar takes space from the other axis. First, a horizontal bar
	 * shortens the view height. Second, the vertical bar is tested against that height. Third, a
	 * vertical bar narrows the width and may force a horizontal bar. For example, with view
	 * 300x200, scroll 290x250 and a 15-pixel bar: 290 ≤ 300 needs no hbar at first, 250 > 200
	 * needs a vbar, and 290 > 285 then needs an hbar. Results return through the RefObject flags,
	 * and both bars' ranges are set.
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
		}

		if (needVBar && scrollWidth > viewWidth - vbar.prefWidth(viewHeight)) {
			needHBar = true;
		}

		hBarFlag.setValue(needHBar);
		vBarFlag.setValue(needVBar);

		// config hBar
		double range = scrollWidth + 10;
		// Example: scrollWidth 590 and viewWidth 300 give range 600 and max 310. The visible
		// amount is then 300/600 × 310 = 155.
		double max = range - viewWidth + 10;
		if (max < 0) {
			max = 0;
		}
		hbar.setMin(0);
		hbar.setMax(max);
		if (max != 0) {
			hbar.setVisibleAmount((viewWidth / range) * max);
		} else {
			hbar.setVisibleAmount(0);
		}

		// config vBar
		range = scrollHeight + 10;
		// Uses viewHeight as reduced above when a horizontal bar was found needed first. For
		// example, scrollHeight 250 with viewHeight 185 gives max 75.
		max = scrollHeight - viewHeight + 10;
		if (max < 0) {
			max = 0;
		}
		vbar.setMin(0);
		vbar.setMax(max);
		if (max != 0) {
			vbar.setVisibleAmount((viewHeight / range) * max);
		} else {
			vbar.setVisibleAmount(0);
		}
	}

	/**
	 * Repeats layoutChildren's measurements to refresh the scroll resets, bar ranges and bar
	 * visibility without moving any child. It is used when rows are inserted, so the bars match
	 * the new model size at once.
	 */
	private void reConfigScroll() {
		Insets insets = grid.getInsets();
		double width = grid.getWidth();
		double height = grid.getHeight();

		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		double subInsideWidth = insideWidth;
		double subInsideHeight = insideHeight;

		EnGridColumnHeader columnHeader = grid.getColumnHeader();
		EnGridRowHeader rowHeader = grid.getRowHeader();
		grid.getContent();

		double hBarHeight = hbar.prefHeight(subInsideWidth);
		double vBarWidth = vbar.prefWidth(subInsideHeight);
		double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth);
		double rowHeaderWidth = rowHeader.prefWidth(subInsideHeight);

		EnGridModel model = grid.getModel();

		boolean needHBar = false;
		boolean needVBar = false;

		RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
		RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);

		int scrollWidth = model.getScrollWidth();
		int scrollHeight = model.getScrollHeight();

		if (subInsideWidth > (rowHeaderWidth + scrollWidth + vBarWidth)) {
			grid.setXScrollPos(0);
			hbar.setValue(0);
		}
		if (subInsideHeight > (columnHeaderHeight + scrollHeight + hBarHeight)) {
			grid.setYScrollPos(0);
			vbar.setValue(0);
		}

		int viewWidth = (int) (subInsideWidth - rowHeaderWidth);
		int viewHeight = (int) (subInsideHeight - columnHeaderHeight);

		calcScrollVisible(scrollWidth, scrollHeight, viewWidth, viewHeight, needHBarFlag, needVBarFlag);

		needHBar = needHBarFlag.getValue();
		needVBar = needVBarFlag.getValue();

		if (needHBar) {
			subInsideHeight -= hBarHeight;
			hbar.setVisible(true);
		} else {
			hbar.setVisible(false);
		}

		if (needVBar) {
			subInsideWidth -= vBarWidth;
			vbar.setVisible(true);
		} else {
			vbar.setVisible(false);
		}
	}

	@Override
	public void fireSelectionChanged() {
		EnGridSelectionModel selectionModel = grid.getSelectionModel();

		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		int focusColumn = selectionModel.getFocusColumn();
		int focusRow = selectionModel.getFocusRow();

		if (focusColumn != -1 && focusRow != -1) {
			ensureVisible(focusRow, focusColumn);
		}
		content.updateViewSelection(focusColumn, focusRow, left, top, right, bottom);
	}

	/**
	 * Works only on the vertical axis, against the stored viewHeight. A row above the view scrolls
	 * so that its top meets the view top. A row below scrolls so that its bottom meets the view
	 * bottom. For example, position 100, view height 200 and a row from 310 to 330 give an offset
	 * of 30, so position 130, capped at the bar's max. Setting the bar value updates the grid
	 * through its listener.
	 */
	private void ensureVisible(int rowIndex, int columnIndex) {
		EnGridModel model = grid.getModel();
		EnGridRow row = model.getRow(rowIndex);
		EnGridColumn column = model.getColumn(columnIndex);

		int xScrollPos = grid.getXScrollPos();
		int yScrollPos = grid.getYScrollPos();

		int rowTop = row.getTop();
		int rowBottom = row.getBottom();

		int viewTop = yScrollPos;
		int viewBottom = yScrollPos + viewHeight;

		if (rowTop < viewTop) {
			int yOffset = rowTop - viewTop;
			yScrollPos += yOffset;
			if (yScrollPos < 0) {
				yScrollPos = 0;
			}
			vbar.setValue(yScrollPos);
		} else if (rowBottom > viewBottom) {
			int yOffset = rowBottom - viewBottom;
			yScrollPos += yOffset;

			int max = (int) vbar.getMax();
			if (yScrollPos > max) {
				yScrollPos = max;
			}
			vbar.setValue(yScrollPos);
		}

		@SuppressWarnings("unused")
		int columnLeft = column.getLeft();
		@SuppressWarnings("unused")
		int columnRight = column.getRight();

		int viewLeft = xScrollPos;
		int viewRight = xScrollPos + viewWidth;

	}

	@Override
	public void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
		// Forwarded only when the grid has a listener.
		IEnGridListener l = grid.getListener();
		if (l != null) {
			l.fireFocusRowChanged(oldRowIndex, newRowIndex);
		}
	}

	@Override
	public void fireValueChanged(int rowIndex, int columnIndex, boolean fireEvent) {
		if (content != null) {
			content.fireValueChanged(rowIndex, columnIndex);
		}

		if (fireEvent) {
			IEnGridListener l = grid.getListener();
			if (l != null) {
				l.fireValueChanged(rowIndex, columnIndex);
			}
		}
	}

	@Override
	public void fireRowInserted(int rowIndex) {
		reConfigScroll();
	}

	@Override
	public void fireModelChanged() {
		if (content != null) {
			rowHeader.setContentDirty(true);
			content.setContentDirty(true);
			rowHeader.requestLayout();
			content.requestLayout();
		}
	}
}
