/*
 * Draws the body of a design grid and routes mouse input on it. A clip region holds a sheet of row
 * views, one per model row, next to the edge pieces of a table tracker and an anchor tracker.
 * Layout rebuilds the row views when they are stale, then places each row at its model top minus
 * the vertical scroll. Press, drag and release go through event filters to a content delegate, and
 * mouse moves update the cursor. hitTest maps a viewport point to the cell under it, or to the
 * head of the merged block it belongs to.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.AnchorRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ClipRegion;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.Sheet;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.TableRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemCell;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemRow;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class DesignGridItemContent extends Region{

	private impl_DesignGridItem grid = null;
	private ClipRegion clipView = null;
	private Sheet sheet = null;
	private TableRectTracker tracker = null;
	private AnchorRectTracker anchorTracker = null;
	
	/**
	 * Receives press, drag and release events. It is assigned at the end of the constructor, and
	 * the filters cannot fire before the constructor returns.
	 */
	private igcContentDelegate delegate = null; 
	
	/**
	 * Action code that handleCursor compares with getMouseAction's result to choose the crosshair
	 * cursor.
	 */
	public final static int AnchorDrag = 0;
	
	public DesignGridItemContent(impl_DesignGridItem grid) {
		this.grid = grid;
		
		clipView = new ClipRegion();
		
		sheet = new Sheet();
		sheet.setAutoSizeChildren(false);
		
		tracker = new TableRectTracker();
		
		// The sheet and every piece of both trackers share the clip region. locateAnchor and
		// hideAnchor later act on the anchor tracker's pieces.
		clipView.install(sheet);
		clipView.installOther(tracker.getLeft());
		clipView.installOther(tracker.getTop());
		clipView.installOther(tracker.getRight());
		clipView.installOther(tracker.getBottom());
		clipView.installOther(tracker.getAnchor());
		
		anchorTracker = new AnchorRectTracker();
		clipView.installOther(anchorTracker.getLeft());
		clipView.installOther(anchorTracker.getTop());
		clipView.installOther(anchorTracker.getRight());
		clipView.installOther(anchorTracker.getBottom());
		
		getChildren().add(clipView);
		
		// Filters run in the capture phase, so this content sees each mouse event before its row
		// and cell views do. A press first takes keyboard focus, then hands the event to the
		// delegate's current state.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				requestFocus();
				
				delegate.mousePressed(event, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				delegate.mouseDragged(event, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});
		
		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			public void handle(MouseEvent event) {
				// Coordinates are truncated to int and are relative to this content, so
				// getMouseAction adds the scroll offsets to them.
				int x = (int)event.getX();
				int y = (int)event.getY();
				handleCursor(x, y);
			}
		});
		
		delegate = new igcContentDelegate(grid);
	}
	
	// 获取给定位置的操作码
	// mx 位移-x值 。 //这里的mx是相对于当前视口左上角顶点的位移，通俗来说就是单元格的剪裁后的位置
	// my 位移-y值。
	public int getMouseAction(int mx, int my) {
		// 这里把滚动的高度加上当前鼠标的剪裁位置高度，然后就得到实际DesignGridItem单元格高度了。
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();
		
		int action = -1;
		
		return action;
	}
	
	/**
	 * Last cursor applied, so setCursor runs only when the chosen cursor differs from the current
	 * one.
	 */
	private Cursor currentCursor = null;
	
	public void handleCursor(int x, int y) {
		Cursor cursor = null;
		cursor = Cursor.DEFAULT;
		int action = getMouseAction(x, y);
		if (action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}
		
		if (currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}
	
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		
		width = width - left - right;
		height = height - top - bottom;
		
		double subInsideWidth = width;
		double subInsideHeight = height;
		double xPos = 0;
		double yPos = 0;
		
		// The clip view takes the whole size left after subtracting the insets.
		clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);
		
		
		
		// Rebuilding must come first, because layoutContent indexes rowViews by model row and
		// needs exactly one view per row.
		recreateRowViews();
		
		layoutContent(subInsideWidth);
	}
	
	/**
	 * Starts true so the first layout builds the row views; a later row count change also triggers
	 * a rebuild.
	 */
	private boolean cellsDirty = true;
	private ArrayList<igcRowView> rowViews = new ArrayList<igcRowView>();
	
	/**
	 * Existing row views, and the cells they hold, are kept unless cellsDirty is set or the model
	 * row count differs from the number of views.
	 */
	private void recreateRowViews() {
		if (cellsDirty || rowViews.size() != grid.getModel().getRowCount()) {
			// Clearing the sheet removes the old views from the scene before replacements are
			// added in row order.
			sheet.getChildren().clear();
			rowViews.clear();
			
			DesignGridItemModel model = grid.getModel();
			int size = model.getRowCount();
			for (int i = 0; i < size; i++) {
				igcRowView newRowView = new igcRowView(grid, i);
				sheet.getChildren().add(newRowView);
				rowViews.add(newRowView);
			}
			
			cellsDirty = false;
		}
	}
	
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();
		
		DesignGridItemModel model = grid.getModel();
		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			igcRowView rowView = rowViews.get(i);
			DesignGridItemRow row = model.getRow(i);
			// Rows are placed in viewport coordinates. For example, a row with top 120 and a
			// vertical scroll of 100 lands at y 20, with its model height and the full content
			// width.
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}
	
	/**
	 * Requests layout of every row view, first rebuilding the row views if the model row count
	 * changed.
	 */
	public void doLayout() {
		// Rebuilding first keeps rowViews aligned with the model before each view is asked for
		// layout. The views are then laid out on the next pulse.
		recreateRowViews();
		DesignGridItemModel model = grid.getModel();
		int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			igcRowView rowView = rowViews.get(i);
			rowView.requestLayout();
		}
	}
	
	/**
	 * 
	 * x 鼠标x相对与DesignGridItemContent的XY偏移位置，可以理解为单元格的剪裁后的位置。
	 * 
	 * 这里的就是要判断我们当前鼠标位置是否属于表格内。
	 *  @param x 鼠标相对与DesignGridItemContent
	 *  @param y 鼠标相对与DesignGridItemContent
	*/
	public CellID hitTest(int x, int y) {
		
		CellID result = null;
		
		//是否在表格区域范围。
		
		int xScroll = grid.getXScrollPos();
		int yScroll = grid.getYScrollPos();
		DesignGridItemModel model = grid.getModel();
		// The right edge of the last leaf column bounds the hit area. With no columns it stays 0,
		// so no point can hit.
		int mostRightColumnIndex = model.getLeafColumnCount() - 1;
		
		int mostRight = 0;
		if (mostRightColumnIndex >= 0) {
			mostRight = model.getLeafColumn(mostRightColumnIndex).getRight();
		}
		
		int mostBottom = 0;
		int mostRowIndex = model.getRowCount() - 1;
		
		if (mostRowIndex >= 0) {
			mostBottom = model.getRow(mostRowIndex).getBottom();
		}
		
		// Comparisons are strict. With x 30, a horizontal scroll of 100 and mostRight 120, the
		// content x is 130, which is not below 120, so the result is null. An x or y of 0 also
		// gives null.
		if ((x + xScroll) < mostRight && (y + yScroll) < mostBottom) {
			if (x > 0 && y > 0) {
				result = null;
				int rowIndex = -1;
				int columnIndex = -1;
				
				int adjustX = x + grid.getXScrollPos();
				int adjustY = y + grid.getYScrollPos();
				
				// 这里的查询模型内部的x，y位置
				rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
				columnIndex = model.getLeafColumnIndex(0, model.getLeafColumnCount() - 1, adjustX);
				
				if (rowIndex != -1 && columnIndex != -1) {
					DesignGridItemCell cell = model.getCell(rowIndex, columnIndex);
					if (cell.isMerged()) {
						if (cell.isMergedHead()) {
							result = new CellID(rowIndex, columnIndex);
						} else {
							// For a merged cell that is not the head, the flags serve as offsets
							// back to the head. A cell at row 5, column 3 with flags 2 and 1
							// resolves to row 3, column 2.
							result = new CellID(rowIndex - cell.getRowFlag(), columnIndex - cell.getColumnFlag());
						}
					} else {
						result = new CellID(rowIndex, columnIndex);
					}
				}
				
				return result;
			}
			
		}
		return null; 
	}
	
	public void hideAnchor() {
		anchorTracker.hide();
	}
	
	public void locateAnchor(int x,int y,int width,int height) {
		anchorTracker.locate(x, y, width, height);
	}
}
