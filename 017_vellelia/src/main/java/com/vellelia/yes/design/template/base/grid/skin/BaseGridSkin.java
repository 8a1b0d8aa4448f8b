/*
 * Lays out a grid control from five children: a column header along the top, a row header down the
 * left, the cell content, and a horizontal and a vertical scroll bar. The grid's scroll positions
 * are bound to the bar values. Every scroll, whether a bar drag, the wheel in processScroll or
 * doEnsureVisible, therefore goes through setting a bar value, whose listeners refresh or re-lay
 * out the parts. Each layout decides which bars are needed, sets their ranges, places the parts
 * and records the visible content size that doEnsureVisible later checks against.
 */
package com.vellelia.yes.design.template.base.grid.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.design.template.base.grid.base.BaseGrid;
import com.vellelia.yes.design.template.base.grid.behavior.DsGridBehavior;
import com.vellelia.yes.design.template.base.grid.columnheader.BaseGridColumnHeader;
import com.vellelia.yes.design.template.base.grid.content.BaseGridContent;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yes.design.template.base.grid.rowheader.BaseGridRowHeader;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.ScrollEvent;

/**
 * 精简的电子表格皮肤
 *
 */

public class BaseGridSkin extends BehaviorSkinBase<BaseGrid, DsGridBehavior> {
	private BaseGrid grid = null;
	private ScrollBar hbar = new ScrollBar();
	private ScrollBar vbar = new ScrollBar();
	private BaseGridColumnHeader columnHeader = null;
	private BaseGridRowHeader rowHeader = null;
	private BaseGridContent content = null;
	
	/**
	 * Size of the content area from the last layout; doEnsureVisible compares cell positions
	 * against it, so it is meaningful only after a layout.
	 */
	private int visibleWidth = 0;
	private int visibleHeight = 0;
	
	public BaseGridSkin(BaseGrid control) {
        super(control, new DsGridBehavior(control, null));
        
        this.grid = control;
        
        this.columnHeader = new BaseGridColumnHeader(grid);
        // Each part is registered on the control as well as added as a child, because
        // layoutChildren looks the parts up through the grid's getters.
        control.setColumnHeader(columnHeader);
        this.getChildren().add(columnHeader);
        
        this.rowHeader = new BaseGridRowHeader(grid);
        control.setRowHeader(rowHeader);
        this.getChildren().add(rowHeader);
        
        this.content = new BaseGridContent(grid);
        control.setContent(content);
        this.getChildren().add(content);
        
        hbar.setOrientation(Orientation.HORIZONTAL);
        hbar.setPrefHeight(15);
        this.getChildren().add(hbar);
        
        vbar.setOrientation(Orientation.VERTICAL);
        vbar.setPrefWidth(15);
        this.getChildren().add(vbar);
        
        // Horizontal scrolling refreshes the content and re-lays out the column header at once.
        // Vertical scrolling asks the content and both headers for a new layout pass, which is
        // when the row header repositions its row views.
        this.hbar.valueProperty().addListener((observable, oldValue, newValue) -> {
        	content.refresh();
        	columnHeader.doLayout();
        });
        // A bound JavaFX property cannot be set directly, so the grid's scroll position changes
        // only by way of this bar.
        grid.getXScrollPosProperty().bind(hbar.valueProperty());
        
        this.vbar.valueProperty().addListener((observable, oldValue, newValue) -> {
        	content.requestLayout();
        	rowHeader.requestLayout();
        	columnHeader.requestLayout();
        });
        grid.getYScrollPosProperty().bind(vbar.valueProperty());
        
        grid.setMinSize(rowHeader.getWidth(), columnHeader.getHeight());
        
        // Only a change to true triggers a scroll; doEnsureVisible sets the flag back to false,
        // and false values are ignored here.
        grid.positionInValidProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (newValue) {
					doEnsureVisible();
				}
			}
        	
        });
        
        grid.setOnScroll(new EventHandler<ScrollEvent>() {
			@Override
			public void handle(ScrollEvent event) {
				processScroll(event);
			}
        });
	}
	
	/**
	 * The wheel delta is subtracted, so a positive deltaY lowers the position. Example: position
	 * 100 with deltaY 40 gives 60, and the result is then clamped between 0 and the bar maximum.
	 * Nothing happens while the vertical bar is hidden.
	 */
	private void processScroll(ScrollEvent event) {
		if (this.vbar.isVisible()) {
			double yDelta = event.getDeltaY();
			int yScrollPos = this.grid.getYScrollPos();
			yScrollPos -= yDelta;
			if (yScrollPos < 0) {
				yScrollPos = 0;
			}
			int max = (int)this.vbar.getMax();
			if (yScrollPos > max) {
				yScrollPos = max;
			}
			this.vbar.setValue(yScrollPos);
		}
	}
	
    @Override 
    protected void layoutChildren(final double x, final double y, final double w, final double h) {
       	Insets insets = this.grid.getInsets();
       	
       	final double width = this.grid.getWidth();
        final double height = this.grid.getHeight();
        final double top = insets.getTop();
        final double left = insets.getLeft();
        final double bottom = insets.getBottom();
        final double right = insets.getRight();
        final double insideWidth = width - left - right;
        final double insideHeight = height - top - bottom;
        
        double subInsideWidth = insideWidth;
        double subInsideHeight = insideHeight;
        
        final BaseGridColumnHeader columnHeader = this.grid.getColumnHeader();
        final BaseGridRowHeader rowHeader = this.grid.getRowHeader();
        final BaseGridContent content = this.grid.getContent();

        final double hBarHeight = this.hbar.prefHeight(subInsideWidth);
        final double vBarWidth = this.vbar.prefWidth(subInsideHeight);
        final double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth);
        final double rowHeaderWidth = rowHeader.prefWidth(subInsideHeight);
        
        AbstractGridModel<?> model = this.grid.getModel();

        boolean needHBar = false;
        boolean needVBar = false;
        
		RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
		RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);
        
        final int scrollWidth = model.getScrollWidth();
        final int scrollHeight = model.getScrollHeight();

        // When the content fits with room to spare for the other bar, the value is reset to 0 so
        // the content is not left shifted.
        if (subInsideWidth > rowHeaderWidth + scrollWidth + vBarWidth) {
            this.hbar.setValue(0);
        }
        if (subInsideHeight > columnHeaderHeight + scrollHeight + hBarHeight) {
            this.vbar.setValue(0);
        }
        int viewWidth = (int)(subInsideWidth - rowHeaderWidth);
        int viewHeight = (int)(subInsideHeight - columnHeaderHeight);

        // The view size passed in excludes the headers but not the bars; calcScrollVisible
        // subtracts bar sizes itself.
        this.calcScrollVisible(scrollWidth, scrollHeight, viewWidth, viewHeight, needHBarFlag, needVBarFlag);
        needHBar = needHBarFlag.getValue();
        needVBar = needVBarFlag.getValue();
        
		int xPos = 0;
		int yPos = 0;

		double hBarWidth = 0;
		double vBarHeight = 0;
		double rowHeaderHeight = 0;
		double columnHeaderWidth = 0;

		// Each bar spans the inside length minus the other bar's thickness when both show, so the
		// two do not overlap in the corner.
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

		if (needHBar) {
			subInsideHeight -= hBarHeight;
			this.hbar.setVisible(true);
		} else {
			this.hbar.setVisible(false);
		}

		if (needVBar) {
			subInsideWidth -= vBarWidth;
			this.vbar.setVisible(true);
		} else {
			this.vbar.setVisible(false);
		}

		// The column header starts to the right of the row header, and the row header starts below
		// the column header.
		if (columnHeader.isVisible()) {
			if (rowHeader.isVisible()) {
				columnHeaderWidth = subInsideWidth - rowHeaderWidth;
			} else {
				columnHeaderWidth = subInsideWidth;
			}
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
		
		if (columnHeader.isVisible()) {
			subInsideHeight -= columnHeaderHeight;
			// When the model is smaller than the space, the header is cut to the model's extent
			// plus one. Example: with 400 pixels free and mostRight 250, the header is 251 wide.
			if(columnHeaderWidth > grid.getModel().getMostRight()){
				columnHeaderWidth = grid.getModel().getMostRight() + 1;
			}
			columnHeader.resizeRelocate(xPos, 0, columnHeaderWidth, columnHeaderHeight);
		}
		if (rowHeader.isVisible()) {
			subInsideWidth -= rowHeaderWidth;
			if(rowHeaderHeight > grid.getModel().getMostBottom()){
				rowHeaderHeight = grid.getModel().getMostBottom() + 1;
			}
			rowHeader.resizeRelocate(0, yPos, rowHeaderWidth, rowHeaderHeight);
		}
		if (needHBar) {
			// Bars sit along the bottom and right edges of the space left after the bars were
			// subtracted.
			this.hbar.resizeRelocate(0, yPos + subInsideHeight,
					hBarWidth, hBarHeight);
		}
		if (needVBar) {
			this.vbar.resizeRelocate(xPos + subInsideWidth,
					0, vBarWidth, vBarHeight);
		}
		
		double contentWidth = grid.getModel().getMostRight();
		double contentHeight = grid.getModel().getMostBottom();
		//设置content显示区域
		if(subInsideWidth > contentWidth){
			subInsideWidth = contentWidth + 1;
		}
		if(subInsideHeight > contentHeight){
			subInsideHeight = contentHeight + 1;
		}
		content.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
		
		// Stored after clipping, so for a small model these equal the model extent plus one rather
		// than the free space.
		this.visibleWidth = (int)subInsideWidth;
		this.visibleHeight = (int)subInsideHeight;
    }
    
	/**
	 * Decides which scrollbars are needed. A horizontal bar takes height from the view, which can
	 * make the vertical bar necessary. The vertical bar likewise takes width from viewWidth, so
	 * the second horizontal check can then make the horizontal bar necessary.
	 */
	private void calcScrollVisible(int scrollWidth, int scrollHeight, int viewWidth,
			int viewHeight, RefObject<Boolean> hBarFlag, RefObject<Boolean> vBarFlag) {
        // Example: content of 300 by 500 in a 440 by 375 view needs no horizontal bar at first. It
        // does need a vertical bar, since 500 > 375, and a 15-pixel bar narrows the view to 425.
        // The content still fits that width, so only the vertical bar shows.
        boolean needHBar = false;
        boolean needVBar = false;
        if (scrollWidth > viewWidth) {
            needHBar = true;
            viewHeight -= this.hbar.prefHeight(viewWidth);
        }
        if (scrollHeight > viewHeight) {
            needVBar = true;
            viewWidth -= this.vbar.prefWidth(viewHeight);
        }
        if (needVBar) {
            if (scrollWidth > viewWidth) {
                needHBar = true;
            }
        }
        hBarFlag.setValue(needHBar);
        vBarFlag.setValue(needVBar);
        
        // Ranges are set even for hidden bars. The horizontal maximum comes to the overflow plus
        // 20 and the vertical one to the overflow plus 10. With the example above, the vertical
        // bar gets max 135 and a thumb of 375/510 of that.
        double range = scrollWidth + 10;
        double max = range - viewWidth + 10;
        this.hbar.setMin(0);
        this.hbar.setMax(max);
        this.hbar.setVisibleAmount((viewWidth / range) * max);
        
        range = scrollHeight + 10;
        max = scrollHeight - viewHeight + 10;
        this.vbar.setMin(0);
        this.vbar.setMax(max);
        this.vbar.setVisibleAmount((viewHeight / range) * max);
    }
	
	/**
	 * Scrolls just enough to bring the grid's chosen cell into view. The cell rectangle is taken
	 * in model coordinates and widened to the last row and column of a merged block. The scroll
	 * positions are then subtracted to turn it into view coordinates.
	 */
	private void doEnsureVisible() {
		int rowIndex = this.grid.getVisibleRowIndex();
		int columnIndex = this.grid.getVisibleColumnIndex();
		
		AbstractGridModel<?> model = this.grid.getModel();
		AbstractGridRowModel<?> row = model.getRowAt(rowIndex);
		AbstractGridColumnModel<?> column = model.getColumnAt(columnIndex);
		int x = (int)column.getLeft();
		int y = (int)row.getTop();
		int w = 0;
		int h = 0;
		
		AbstractGridCellModel<?> cell = model.getCell(rowIndex, columnIndex);
		if (cell.isMerged()) {
			int rowSpan = cell.getMergedRowSpan();
			int columnSpan = cell.getMergedColumnSpan();
			AbstractGridRowModel<?> bottomRow = model.getRowAt(rowIndex + rowSpan - 1);
			AbstractGridColumnModel<?> rightColumn = model.getColumnAt(columnIndex + columnSpan - 1);
			
			w = (int)(rightColumn.getRight() - column.getLeft());
			h = (int)(bottomRow.getBottom() - row.getTop());
		} else {
			w = (int)column.getWidth();
			h = (int)row.getHeight();
		}
		
		int xScrollPos = this.grid.getXScrollPos();
		int yScrollPos = this.grid.getYScrollPos();
		x -= xScrollPos;
		y -= yScrollPos;
		
		int lastX = x + w;
		int lastY = y + h;
		int xDelta = 0;
		int yDelta = 0;
		
		// Past the right edge, the view scrolls right by the overshoot. If that would push the
		// cell's left edge out, as with a cell wider than the view, nothing moves. Left of the
		// view, xDelta equals the negative x, which aligns the left edge with 0. Example: x 380, w
		// 80 and visibleWidth 400 give lastX 460 and xDelta 60, leaving the cell at 320.
		if (lastX > this.visibleWidth) {
			xDelta = lastX - this.visibleWidth;
			if (x - xDelta < 0) {
				xDelta = 0;
			}
		} else {
			if (lastX - w < 0) {
				xDelta = lastX - w;
			}
		}
		
		// The vertical case follows the same rules, using y, h and visibleHeight.
		if (lastY > this.visibleHeight) {
			yDelta = lastY - visibleHeight;
			if (y - yDelta < 0) {
				yDelta = 0;
			}
		} else {
			if (lastY - h < 0) {
				yDelta = lastY - h;
			}
		}
		
		if (xDelta != 0 || yDelta != 0) {
			xScrollPos += xDelta;
			yScrollPos += yDelta;
			
			// Setting the bars updates the grid's bound scroll positions and fires the bar
			// listeners.
			this.vbar.setValue(yScrollPos);
			this.hbar.setValue(xScrollPos);
		}
		
		// Cleared after every call, whether or not any scrolling happened.
		this.grid.setPositionInValid(false);
	}
	
	public void createGridRowViews() {
		// The row header rebuilds or refreshes only as its dirty flags require.
		this.rowHeader.createRowViews();
		this.content.createRowViews();
	}
}
