/*
 * Lays out a design grid as a column header along the top, a row header down the left, a content
 * pane, and horizontal and vertical scroll bars that are added last so they draw above the other
 * children. The scroll bars hold the scroll position: their value listeners copy each value into
 * the grid and fire its change notice, so wheel scrolling and doEnsureVisible both move the bars
 * rather than the grid. Each layout pass calls calcScrollVisible to decide which bars to show and
 * to set their ranges. It also records the size of the content pane, which doEnsureVisible checks
 * against whenever the grid's position-invalid flag turns true.
 */
package com.vellelia.yes.design.grid.skin;

import com.vellelia.yes.common.struct.RefObject;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.columnheader.InDesignGridColumnHeader;
import com.vellelia.yes.design.grid.content.InDesignGridContent;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.rowheader.InDesignGridRowHeader;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.scene.control.ScrollBar;
import javafx.scene.input.ScrollEvent;

public class DesignGridBodySkin extends BehaviorSkinBase<InDesignGrid, InDesignGridBodyBehavior> {

	/**
	 * Same control that is passed to super; the listeners, the layout and the scrolling code all
	 * read and write scroll state through it.
	 */
	InDesignGrid grid = null;
	
	/**
	 * Thickness is fixed at 15 in the constructor; the range, the visibility and the placement are
	 * recomputed on every layout pass.
	 */
	private ScrollBar hbar = new ScrollBar();
    private ScrollBar vbar = new ScrollBar();

	/**
	 * Created once in the constructor and also registered on the control; layoutChildren reads
	 * them back from the control, and createGridRowViews uses these fields.
	 */
	private InDesignGridColumnHeader columnHeader = null;
	private InDesignGridRowHeader rowHeader = null;
	private InDesignGridContent content = null;
	
	public DesignGridBodySkin(InDesignGrid control) {
		// The behavior gets a null key binding list, so this skin defines no key bindings.
		super(control, new InDesignGridBodyBehavior(control, null));
		
		grid = control;
		
		columnHeader = new InDesignGridColumnHeader(grid);
		control.setColumnHeader(columnHeader);
		this.getChildren().add(columnHeader);
		
		rowHeader= new InDesignGridRowHeader(grid);
		control.setRowHeader(rowHeader);
		this.getChildren().add(rowHeader);
		
		content= new InDesignGridContent(grid);
		control.setContent(content);
		this.getChildren().add(content);
		
		hbar.setOrientation(Orientation.HORIZONTAL);
		hbar.setPrefHeight(15);
    	getChildren().add(hbar);
    	
		vbar.setOrientation(Orientation.VERTICAL);
		vbar.setPrefWidth(15);
    	getChildren().add(vbar);
    	
    	// The fractional part of the bar value is dropped before it is stored as the grid's
    	// integer scroll position.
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
    	
    	// Uses the header sizes as they are at construction time; this is not updated after later
    	// layouts.
    	grid.setMinSize(rowHeader.getWidth(), columnHeader.getHeight());
    	
    	// A ChangeListener runs only when the value changes, so doEnsureVisible resets the flag to
    	// false; the next request then changes it again and triggers this listener again.
    	grid.positionInValidProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(newValue) {
					doEnsureVisible();
				}
			}
    	});
    	
    	// setOnScroll replaces any handler already set on the grid for this event.
    	grid.setOnScroll(new EventHandler<ScrollEvent>() {

			@Override
			public void handle(ScrollEvent event) {
				processScroll(event);
			}
    		
    	});
	}

	/**
	 * Handles only vertical scrolling, and only while the vertical bar is shown; deltaX is
	 * ignored. For example, a position of 100 with deltaY 40 gives 60, while deltaY -500 with a
	 * bar max of 220 is clamped to 220.
	 */
	void processScroll(ScrollEvent event) {
		if(vbar.isVisible()) {
			double yDelta = event.getDeltaY();
			int yScrollPos = grid.getYScrollPos();
			yScrollPos = (int)(yScrollPos - yDelta);
			if(yScrollPos < 0) {
				yScrollPos = 0;
			}
			int max = (int)vbar.getMax();
			if(yScrollPos > max) {
				yScrollPos = max;
			}
			// Sets the bar, not the grid, so the bar's listener updates the grid and fires the
			// change notice; no event fires if the clamped value equals the current one.
			vbar.setValue(yScrollPos);
		}
	}

	/**
	 * Size of the content pane from the last layout, read by doEnsureVisible; both stay 0 until
	 * the first layout.
	 */
	private int visibleWidth = 0;
	private int visibleHeight = 0;
	
	/**
	 * The x, y, w and h arguments are ignored: sizes come from the grid minus its insets, and
	 * children are placed starting from 0,0.
	 */
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		final Insets insets = grid.getInsets();
		final double width = grid.getWidth();
		final double height = grid.getHeight();
		
        final double top = insets.getTop();
        final double left = insets.getLeft();
        final double bottom = insets.getBottom();
        final double right = insets.getRight();
        
        final double insideWidth = width - left - right;
        final double insideHeight = height - top - bottom;
        
        double subInsideWidth = insideWidth;
        double subInsideHeight = insideHeight;
        
        final InDesignGridColumnHeader columnHeader = grid.getColumnHeader();
        final InDesignGridRowHeader rowHeader = grid.getRowHeader();
        final InDesignGridContent content = grid.getContent();
        
        final double hBarHeight = hbar.prefHeight(subInsideWidth);
        final double vBarWidth = vbar.prefWidth(subInsideHeight);
        
        final double columnHeaderHeight = columnHeader.prefHeight(subInsideWidth);
        final double rowHeaderWidth = rowHeader.prefWidth(subInsideHeight);
        
        final InDesignGridModel model = grid.getModel();
        
        boolean needHBar = false;
        boolean needVBar = false;
        RefObject<Boolean> needHBarFlag = new RefObject<Boolean>(false);
        RefObject<Boolean> needVBarFlag = new RefObject<Boolean>(false);
        
        final int scrollWidth = model.getScrollWidth();
        final int scrollHeight = model.getScrollHeight();
        // Resets to 0 only when the content would fit even with a vertical bar present, so a stale
        // offset is not left behind after a resize.
        if(subInsideWidth > rowHeaderWidth + scrollWidth + vBarWidth) {
        	grid.setXScrollPos(0);
        	hbar.setValue(0);
        }
        
        if(subInsideHeight > columnHeaderHeight + scrollHeight + hBarHeight) {
        	grid.setYScrollPos(0);
        	vbar.setValue(0);
        }
        
        // These sizes exclude the headers but not the bars; calcScrollVisible subtracts the bars
        // itself.
        final int viewWidth = (int)(subInsideWidth - rowHeaderWidth);
        final int viewHeight = (int)(subInsideHeight - columnHeaderHeight);
        
        calcScrollVisible(scrollWidth, scrollHeight, viewWidth, viewHeight, needHBarFlag, needVBarFlag);
        needHBar = needHBarFlag.getValue();
        needVBar = needVBarFlag.getValue();
        
        int xPos = 0;
        int yPos = 0;
        
        // 滚动条消除空白区域这里要重新计算他们的值
        double hBarWidth = 0;
        double vBarHeight = 0;
        double rowHeaderHeight = 0;
        double columnHeaderWidth = 0;
        // Where both bars are shown, the horizontal bar stops short of the vertical one so the
        // bottom-right corner stays empty, and the vertical bar stops above the horizontal one in
        // the same way.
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
            hbar.setVisible(true);
        }
        else {
        	hbar.setVisible(false);
        }

        if (needVBar) {
            subInsideWidth -= vBarWidth;
            vbar.setVisible(true);
        } else {
        	 vbar.setVisible(false);
        }

        // Header lengths are taken from the space left after the bars, minus the other header, so
        // the headers do not run under a bar.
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
            // Keeps the header no wider than the model: with mostRight 300 and 500 pixels
            // available, the width becomes 301.
            if (columnHeaderWidth > grid.getModel().getMostRight()) {
            	columnHeaderWidth = grid.getModel().getMostRight() + 1;
            }
            
            columnHeader.resizeRelocate(xPos, 0, columnHeaderWidth, columnHeaderHeight);
        }
        if (rowHeader.isVisible()) {
            subInsideWidth -= rowHeaderWidth;
            if (rowHeaderHeight > grid.getModel().getMostBottom()) {
            	rowHeaderHeight = grid.getModel().getMostBottom() + 1;
            }
            rowHeader.resizeRelocate(0, yPos, rowHeaderWidth, rowHeaderHeight);
        }
        
        if (needHBar) {
            // subInsideHeight has already lost both the bar and the header, so yPos plus it lands
            // at the bottom: with an inside height of 400, a header of 25 and a bar of 15, y is 25
            // + 360 = 385.
            hbar.resizeRelocate(0, yPos + subInsideHeight, hBarWidth, hBarHeight);
        }
        if (needVBar) {
            vbar.resizeRelocate(xPos + subInsideWidth, 0, vBarWidth, vBarHeight);
        }
        
        final double contentWidth = grid.getModel().getMostRight();
        final double contentHeight = grid.getModel().getMostBottom();
        
        // content的宽度不超过模型最右边界加一
        if(subInsideWidth > contentWidth) {
        	subInsideWidth = contentWidth + 1;
        }
        
        // content的高度不超过模型最下边界加一
        if(subInsideHeight > contentHeight)  {
        	subInsideHeight = contentHeight + 1;
        }
        
        content.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
        
        // Recorded after clamping, so doEnsureVisible measures against the content pane rather
        // than the whole viewport.
        visibleWidth = (int)subInsideWidth;
        visibleHeight = (int)subInsideHeight;
        
	}

	/**
	 * Decides bar visibility into the two flags and sets bar ranges. The horizontal bar eats into
	 * view height first; a vertical bar is then needed if content still overflows. View width is
	 * then reduced for the vertical bar before the second horizontal check.
	 */
	private void calcScrollVisible(int scrollWidth, int scrollHeight, int viewWidth, int viewHeight, RefObject<Boolean> hBarFlag, RefObject<Boolean> vBarFlag) {
		boolean needHBar = false;
        boolean needVBar = false;
        
		if(scrollWidth > viewWidth) {
			needHBar = true;
			
			// prefHeight here is the bar's thickness, which reduces the height left for rows.
			viewHeight = (int)(viewHeight - hbar.prefHeight(viewWidth));
		}
		
		if(scrollHeight > viewHeight) {
			needVBar = true;
		}
		
		if(needVBar) {
			viewWidth = (int)(viewWidth - vbar.prefWidth(viewHeight));
			if(scrollWidth > viewWidth) {
				needHBar = true;
			}
		}
		
		hBarFlag.setValue(needHBar);
		vBarFlag.setValue(needVBar);
		
		// The horizontal max is scrollWidth - viewWidth + 20. For example, scrollWidth 500 and
		// viewWidth 300 give a range of 510, a max of 220 and a visible amount of about 129. The
		// ranges are set whether or not the bar is shown.
		double range = scrollWidth + 10;
		double max = range - viewWidth + 10;
        hbar.setMin(0);
        hbar.setMax(max);
        hbar.setVisibleAmount((viewWidth / range) * max);

        range = scrollHeight + 10;
        // The vertical max adds 10 only once. For example, scrollHeight 400 and viewHeight 300
        // give a range of 410, a max of 110 and a visible amount of about 80.
        max = scrollHeight - viewHeight + 10;
        vbar.setMin(0);
        vbar.setMax(max);
        vbar.setVisibleAmount((viewHeight / range) * max);
	}
	
	/**
	 * Scrolls so the target cell, or its whole merged block, ends inside the visible area. A cell
	 * before the view is scrolled back to its near edge; if its far edge is beyond the view and scrolling
	 * would push its near edge past 0, that axis is left alone so the cell's start stays visible.
	 */
	void doEnsureVisible() {
		int rowIndex = grid.getVisibleRowIndex();
		int columnIndex = grid.getVisibleColumnIndex();
		
		InDesignGridModel model = grid.getModel();
		InDesignGridRow row = model.getRowAt(rowIndex);
		InDesignGridColumn column = model.getLeafColumn(columnIndex);
		
		int x = column.getLeft();
		int y = row.getTop();
		int w = 0;
		int h = 0;
		
		InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
		// The row and column flags are used as spans. For example, a row span of 2 makes rowIndex
		// + 1 the bottom row, and the height runs from the top of the first row to the bottom of
		// the last.
		if(cell.isMerged()) {
			int rowSpan = cell.getRowFlag();
			int columnSpan = cell.getColumnFlag();
			
			InDesignGridRow bottomRow = model.getRowAt(rowIndex + rowSpan - 1);
			InDesignGridColumn rightColumn = model.getColumnAt(columnIndex + columnSpan - 1);
			
			w = rightColumn.getRight() - column.getLeft();
			h = bottomRow.getBottom() - row.getTop();
		}
		else {
			w = column.getWidth();
			h = row.getHeight();
		}
		
		int xScrollPos = grid.getXScrollPos();
		int yScrollPos  = grid.getYScrollPos();
		
		// Converts the cell's position into viewport coordinates, where 0 is the left or top edge
		// of the content pane.
		x -= xScrollPos;
		y -= yScrollPos;

		int lastX = x + w;
		int lastY = y + h;
		
		int xDelta = 0;
		if(x < 0) {
			xDelta = x;
		}
		else if(lastX > visibleWidth) {
			xDelta = lastX - visibleWidth;
			if(x - xDelta < 0) {
				xDelta = 0;
			}
		}
		
		int yDelta = 0;
		if(y < 0) {
			yDelta = y;
		}
		else if(lastY > visibleHeight) {
			yDelta = lastY - visibleHeight;
			if(y - yDelta < 0) {
				yDelta = 0;
			}
		}
		
		if(xDelta != 0 || yDelta != 0) {
			xScrollPos += xDelta;
			yScrollPos += yDelta;
			
			// Setting the bars triggers their listeners, which store the new positions in the grid
			// and fire its change notices.
			vbar.setValue(yScrollPos);
			hbar.setValue(xScrollPos);
		}
		
		// Runs even when no scroll was needed, so the listener is armed again for the next
		// request.
		grid.setPositionInValid(false);
	}

	/**
	 * Forwards to the row header and the content pane built in the constructor, so both create
	 * their row views in the same call.
	 */
	public void createGridRowViews() {
		rowHeader.createRowViews();
		content.createRowViews();
	}
}
