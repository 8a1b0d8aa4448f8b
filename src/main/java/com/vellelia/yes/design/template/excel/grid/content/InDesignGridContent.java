/*
 * A JavaFX region that draws and drives the cell area of an InDesignGrid. It holds a clip region
 * with a sheet of row views, one per model row, and the pieces of two rectangle trackers. Mouse
 * press, drag and release events go to a gcContentDelegate, and the press also hit-tests the cell
 * to fire the model's listener events. Keys copy, paste and delete text through the system
 * clipboard, Enter and Tab move the focus, and typed characters open a gcCellEditor in place. Row
 * views and the editor are kept in step with the model by index, with their geometry taken from
 * the row and column objects minus the grid's scroll offsets.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.base.fx.ClipRegion;
import com.vellelia.yes.design.template.excel.grid.model.CellID;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;

import java.util.ArrayList;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * The sheet's children are the optional editor plus the row views, and rowViews holds the same row
 * views in model row order, so any code that adds or removes rows must update both.
 */
public class InDesignGridContent extends Region {
	private InDesignGrid grid = null;
	private ClipRegion clipView = null;
	private Sheet sheet = null; // content
	private RectTracker tracker = null; // 值选中框

	private AnchorRectTracker anchorTracker = null; // 拖动时预留范围的框

	private gcContentDelegate delegate = null;
	private gcCellEditor cellEditor = null;

	private Object context = null;
	private IInDesignGridListener listener = null;

	/**
	 * Builds the clip region, sheet and both trackers, installs them, then adds the event filters;
	 * the delegate is created last, which works because the filters only run on later events.
	 */
	public InDesignGridContent(InDesignGrid grid) {
		this.grid = grid;

		setBackground(new Background(new BackgroundFill(Color.WHITE, null, null)));

		// Only the sheet goes in with install; the tracker edges and anchor go in with
		// installOther, so they stay separate nodes from the row content.
		clipView = new ClipRegion();
		sheet = new Sheet();
		// With auto-sizing off, the sheet does not resize its children on its own; layoutContent
		// and editAt size and place every row view and the editor explicitly.
		sheet.setAutoSizeChildren(false);
		tracker = new RectTracker();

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

		// Filters rather than handlers, so the grid content sees each press before any child node,
		// including an open cell editor.
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				// Taking focus here lets later KEY_PRESSED and KEY_TYPED events reach the key
				// filters on this region.
				requestFocus();
				final InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Location 0 marks the selection as being in the content cells; copy and delete
				// read it to choose between a rectangle, a whole row or a whole column.
				selectionModel.setLocation(0);

				delegate.mousePressed(event, null);

				int x = (int) event.getX();
				int y = (int) event.getY();
				// 命中行和列的情况下
				CellID cellID = hitTest(x, y);
				MouseButton button = event.getButton();
				// hitTest returns null outside the sheet, and listener events fire only when it
				// returns both a row and a column.
				if (cellID != null && cellID.getRowIndex() != -1 && cellID.getColumnIndex() != -1) {
					// A right click fires the column and row click events and then the right-click
					// event with the cell indices and viewport pixel position.
					if (button == MouseButton.SECONDARY && cellID != null) {
						grid.getModel().getGridListener().fireColumnClicked();
						grid.getModel().getGridListener().fireRowClicked();
						grid.getModel().getGridListener().fireCellRightClicked(cellID.getRowIndex(), cellID.getColumnIndex(), x, y);
					}
					if (button == MouseButton.PRIMARY) {
						grid.getModel().getGridListener().fireClicked();
						grid.getModel().getGridListener().fireColumnClicked();
						grid.getModel().getGridListener().fireRowClicked();
						
					}
				}
			}
		});

		addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseDragged(event, null);
			}
		});
		addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				delegate.mouseReleased(event, null);
			}
		});

		// Every mouse move recomputes the cursor, so the crosshair appears whenever the pointer is
		// over the selection's bottom-right handle.
		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				handleCursor(x, y);
			}
		});
		addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				processKeyPressed(event);
			}
		});
		addEventFilter(KeyEvent.KEY_TYPED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent event) {
				processKeyTyped(event);
			}
		});

		delegate = new gcContentDelegate(grid);
	}

	/**
	 * The only action code getMouseAction returns besides -1.
	 */
	public static final int AnchorDrag = 0;

	/**
	 * Converts viewport coordinates to content coordinates by adding the scroll offsets, then
	 * tests a 5-by-5 pixel box around the selection's bottom-right corner. For example, with the
	 * corner at (300,120), the mouse at (50,20) and scroll at (249,101), the point (299,121) falls
	 * inside 298..302 by 118..122, so the result is AnchorDrag.
	 */
	public int getMouseAction(int mx, int my) {
		mx += grid.getXScrollPos();
		my += grid.getYScrollPos();

		int action = -1;

		final InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		final InDesignGridModel model = grid.getModel();

		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();

		// Any -1 bound means nothing is selected, and the method returns -1 without reading any
		// rows or columns.
		if (left == -1 || top == -1 || right == -1 || bottom == -1)
			return action;

		InDesignGridRow topRow = model.getRowAt(top);
		InDesignGridRow bottomRow = model.getRowAt(bottom);
		InDesignGridColumn leftColumn = model.getLeafColumn(left);
		InDesignGridColumn rightColumn = model.getLeafColumn(right);

		int x = leftColumn.getLeft();
		int y = topRow.getTop();
		// bx reduces to the right column's right edge and by to the bottom row's bottom edge.
		int bx = x + rightColumn.getRight() - leftColumn.getLeft();
		int by = y + bottomRow.getBottom() - topRow.getTop();
		int ax1 = bx - 2;
		int ay1 = by - 2;
		int ax2 = bx + 2;
		int ay2 = by + 2;

		if (mx >= ax1 && mx <= ax2 && my >= ay1 && my <= ay2) {
			action = AnchorDrag;
		}
		return action;
	}

	/**
	 * Holds the last cursor set, so handleCursor only calls setCursor when the cursor changes.
	 */
	private Cursor currentCursor = null;

	public void handleCursor(int x, int y) {
		Cursor cursor = Cursor.DEFAULT;
		int action = getMouseAction(x, y);
		if (action == AnchorDrag) {
			cursor = Cursor.CROSSHAIR;
		} else
			cursor = Cursor.DEFAULT;

		if (currentCursor != cursor) {
			setCursor(cursor);
			currentCursor = cursor;
		}
	}

	/**
	 * Layout order matters: the clip is sized first, row views are rebuilt only if cellsDirty,
	 * every row is positioned, the open editor is placed over its cell again, and finally the
	 * selection tracker follows the scroll. The sizes subtract the insets, but the clip is always
	 * placed at the origin.
	 */
	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();
		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		double insideHeight = height - top - bottom;

		final double subInsideWidth = insideWidth;
		final double subInsideHeight = insideHeight;
		final double xPos = 0;
		final double yPos = 0;

		// 定位content的位置，调整宽和高，创建cell
		clipView.resizeRelocate(xPos, yPos, subInsideWidth, subInsideHeight);

		// 创建cellView
		createRowViews();

		// 再次调整各行(cellView)的位置
		layoutContent(subInsideWidth);

		// 如果还在编辑内，就重新定位编辑器
		if (cellEditor != null) {
			// createRowViews adds the editor before the rows when it rebuilds, so it has to be
			// raised again here to stay visible.
			cellEditor.toFront();

			double cx = 0.0, cy = 0.0, cw = 0.0, ch = 0.0;

			InDesignGridModel model = grid.getModel();
			// The editor box uses the same calculation as editAt. A merged cell spans from its own
			// row and column to the last row and column it covers, and the result is shifted by
			// the scroll offsets.
			InDesignGridCell cell = model.getCell(editingRowIndex, editingColumnIndex);

			// 按合并计算
			if (cell.isMerged()) {
				int rowSpan = cell.getMergedRowSpan();
				int columnSpan = cell.getMergedColumnSpan();

				InDesignGridRow topRow = model.getRowAt(editingRowIndex);
				InDesignGridRow bottomRow = model.getRowAt(editingRowIndex + rowSpan - 1);
				InDesignGridColumn leftColumn = model.getColumnAt(editingColumnIndex);
				InDesignGridColumn rightColumn = model.getColumnAt(editingColumnIndex + columnSpan - 1);

				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				InDesignGridRow row = model.getRowAt(editingRowIndex);
				InDesignGridColumn column = model.getLeafColumn(editingColumnIndex);

				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}

			cx -= grid.getXScrollPos();
			cy -= grid.getYScrollPos();
			cellEditor.resizeRelocate(cx, cy, cw, ch);
		}

		// A valid selection's tracker is repositioned on every layout, so after a scroll it stays
		// over the same cells.
		final InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		if (selectionModel.isValid()) {
			trackSelect(selectionModel.getLeft(), selectionModel.getTop(), selectionModel.getRight(), selectionModel.getBottom());
		}
	}

	// 显示区域的行视图
	private ArrayList<gcRowView> rowViews = new ArrayList<gcRowView>();

	// 行、列发生变化，需要重新刷新所有行
	private boolean cellsDirty = true;

	/**
	 * Runs only when cellsDirty is set. It then discards all row views, adds the open editor back
	 * first, creates one gcRowView per model row, and clears both dirty flags. For example, a
	 * model with 12 rows gives sheet children of the editor plus 12 rows, or just 12 rows when
	 * nothing is being edited.
	 */
	public void createRowViews() {
		if (cellsDirty) {
			sheet.getChildren().clear();

			rowViews.clear(); // clear but not release

			if (cellEditor != null)
				sheet.getChildren().add(cellEditor);

			InDesignGridModel model = grid.getModel();
			final int size = model.getRowCount();
			for (int i = 0; i < size; i++) {
				gcRowView newRowView = new gcRowView(grid, i);
				sheet.getChildren().add(newRowView);
				rowViews.add(newRowView);
			}
			cellsDirty = false;
			contentDirty = false;
		}
	}

	/**
	 * Uses getRowView, which throws if rowViews is shorter than the model's row count, so call
	 * createRowViews first after any change to the rows.
	 */
	public void updateRowViews() {
		InDesignGridModel model = grid.getModel();
		final int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = getRowView(i);
			rowView.updateContent(i);
		}
	}

	/**
	 * A cell with a null or empty fore color gets "BLACK" written back into the model before the
	 * row view redraws the text.
	 */
	public void updateText(int row, int column, String text) {
		InDesignGridCell cell = grid.getModel().getCell(row, column);
		String foreColor = cell.getForeColor();
		if(foreColor==null || foreColor.isEmpty()) {
			cell.setForeColor("BLACK");
		}
		gcRowView rowView = rowViews.get(row);
		rowView.updateText(column, text,cell);
	}

	/**
	 * Redraws the text in every existing row view. paste and delete call it after writing to the
	 * model, because setValue and setText only change the model.
	 */
	public void updateText() {
		final int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rv = rowViews.get(i);
			rv.updateText();
		}
	}
	/**
	 * 更新对齐方式
	 * @param row
	 * @param column
	 */
	public void updateAlign(int row, int column) {
		// Reads the cell's alignment settings from the model and applies them only to that cell's
		// view in its row.
		InDesignGridCell  cell = grid.getModel().getCell(row, column);
		gcRowView rowView = rowViews.get(row);
		rowView.updateAlign(column,cell);
	}
	/**
	 * Like updateAlign, but passes the model cell to the row view so it can apply text wrapping to
	 * that one cell.
	 */
	public void setWrapText(int row, int column) {
		InDesignGridCell  cell = grid.getModel().getCell(row, column);
		gcRowView rowView = rowViews.get(row);
		rowView.setWrapText(column,cell);
	}
	/**
	 * 更新选中框的字体情况
	 * @param row
	 * @param column
	 */
	public void updateFont(int row, int column) {
		// Font changes go through the model cell, while updateFontColor and updateBackColor below
		// take the color string directly and do not read the model.
		InDesignGridCell  cell = grid.getModel().getCell(row, column);
		gcRowView rowView = rowViews.get(row);
		rowView.updateFont(column,cell);
	}
	
	/**
	 * 更新前景色
	 */
	public void updateFontColor(int row,int column,String fontColor) {
		// Only the view changes here, so the caller must store the color in the model separately.
		gcRowView rowView = rowViews.get(row);
		rowView.updateFontColor(column,fontColor);
	}
	/**
	 * 更新背景色
	 * @param row
	 * @param column
	 * @param backColor
	 */
	public void updateBackColor(int row,int column,String backColor) {
		// Only the view changes here, so the caller must store the color in the model separately.
		gcRowView rowView = rowViews.get(row);
		rowView.updateBackColor(column,backColor);
	}
	/**
	 * 创建新的行
	 * @param row 
	 * @param rowsize 总行数
	 * @param columnSize 总列数
	 */
	public void createNewRow(int row,int rowsize,int columnSize) {
		// Refreshes the borders of every cell in the first rowsize rows and columnSize columns, so
		// those rows need row views already.
		for(int i=0;i<rowsize;i++) {
			for(int j=0;j<columnSize;j++) {
				InDesignGridCell cell = grid.getModel().getCell(i,j);
				gcRowView rowView = rowViews.get(i);
				
				rowView.updateCellBorder(j,cell);
			}
		}
	}
	/**
	 * Both branches refresh the borders of the single column at the given index across the first
	 * rowsize rows.
	 */
	public void createNewColumn(int column, int rowsize,int columnSize) {
		if(column<--columnSize) { // 在中间添加
			for(int i=0;i<rowsize;i++) {
				for(int j=column;j<=column;j++) {
					InDesignGridCell cell = grid.getModel().getCell(i,j);
					gcRowView rowView = rowViews.get(i);
					
					rowView.updateCellBorder(j,cell);
				}
			}
		}else { // 在末尾添加
			for(int i=0;i<rowsize;i++) {
				for(int j=column;j<=column;j++) {
					InDesignGridCell cell = grid.getModel().getCell(i,j);
					gcRowView rowView = rowViews.get(i);
					
					rowView.updateCellBorder(j,cell);
				}
			}
		}
	}
	
	/*
	 * 更新单元格的边框 选择范围 left top 左上角 right bottom 右下角
	 */
	public void updateCellBorder(int left, int top, int right, int bottom) {
		// Widens the range by one cell on each side, clamped to the grid, so neighbours that share
		// an edge are redrawn too. For example, with 5 rows and 5 columns, the range (0,2)-(3,4)
		// becomes (0,1)-(4,4).
		if (left > 0)
			--left;
		if (top > 0)
			--top;
		if (right < grid.getModel().getColumnCount() - 1)
			++right;
		if (bottom < grid.getModel().getRowCount() - 1)
			++bottom;

		for (int i = top; i <= bottom; i++) {
			for (int j = left; j <= right; j++) {
				InDesignGridCell cell = grid.getModel().getCell(i, j);
				gcRowView rowView = rowViews.get(i);
				rowView.updateCellBorder(j, cell);
			}
		}
	}

	/**
	 * The bounds are not used; every row view lays out its children again so merged spans are
	 * redrawn.
	 */
	public void updateMergeCellViews(int left, int top, int right, int bottom) {
		final int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.layoutChildren();
		}
	}

	/**
	 * This flag is static, so setting it on one instance changes it for every InDesignGridContent.
	 */
	private static boolean contentDirty = true;

	public void setContentDirty(boolean contentDirty) {
		InDesignGridContent.contentDirty = contentDirty;
	}

	/**
	 * Places each row view at its row's top minus the vertical scroll, across the full width, with
	 * the row's own height; no horizontal offset is applied here.
	 */
	private void layoutContent(double width) {
		int yScrollPos = grid.getYScrollPos();

		InDesignGridModel model = grid.getModel();
		final int size = model.getRowCount();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			InDesignGridRow row = model.getRowAt(i);
			// For example, a row with top 200 and a vertical scroll of 150 is drawn at y 50.
			rowView.resizeRelocate(0, row.getTop() - yScrollPos, width, row.getHeight());
		}
	}

	/**
	 * Requests layout from one row view per model row, so rowViews must be at least as long as the
	 * model's row count.
	 */
	public void refresh() {
		int rowCount = grid.getModel().getRowCount();
		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.requestLayout();
		}
	}

	// 根据坐标进行定位
	public CellID hit(int x, int y) {
		// Returns the raw row and column under a viewport point with no handling of merged cells.
		// It returns null at the last edge or beyond and at coordinates of 0 or less, so the first
		// pixel row and column never hit.
		final int xScroll = grid.getXScrollPos();
		final int yScroll = grid.getYScrollPos();

		final InDesignGridModel model = grid.getModel();

		final int mostRight = model.getLeafColumn(model.getColumnCount() - 1).getRight();
		final int mostBottom = model.getRowAt(model.getRowCount() - 1).getBottom();
		// The far edges come from the last leaf column and the last row, compared in content
		// coordinates that include the scroll.
		if (x + xScroll >= mostRight || y + yScroll >= mostBottom || x <= 0 || y <= 0) {
			return null;
		}

		CellID result = null;
		int rowIndex = -1;
		int columnIndex = -1;

		final int adjustX = x + grid.getXScrollPos();
		final int adjustY = y + grid.getYScrollPos();

		// 定位哪一行
		rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
		columnIndex = model.getContentColumnIndex(0, model.getContentColumnCount() - 1, adjustX);

		result = new CellID(rowIndex, columnIndex);
		return result;
	}
	/**
	 * 索引转换
	 * 因为现在合并单元格坐标都是左上角最主要的坐标，如果点击到非左上角简单的索引定位就成问题
	 * 如果改成跨行跨列不主要的话，性能不合适
	 */
	public CellID hitTest(int x, int y) {
		// Uses the same bounds check and index lookup as hit, then moves the result for merged
		// cells.
		final int xScroll = grid.getXScrollPos();
		final int yScroll = grid.getYScrollPos();

		final InDesignGridModel model = grid.getModel();

		// 如果出界
		final int mostRight = model.getLeafColumn(model.getColumnCount() - 1).getRight();
		final int mostBottom = model.getRowAt(model.getRowCount() - 1).getBottom();
		if (x + xScroll >= mostRight || y + yScroll >= mostBottom || x <= 0 || y <= 0) {
			return null;
		}

		CellID result = null;
		int rowIndex = -1;
		int columnIndex = -1;

		final int adjustX = x + grid.getXScrollPos();
		final int adjustY = y + grid.getYScrollPos();

		// 出行和列的下标
		rowIndex = model.getRowIndex(0, model.getRowCount() - 1, adjustY);
		// Rows and content columns are each looked up over their full index range with the
		// scroll-adjusted coordinate.
		columnIndex = model.getContentColumnIndex(0, model.getContentColumnCount() - 1, adjustX);

		// 获取某个表格
		final InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
		// 如果是合并单元格，则row和column应该表示左上角点的坐标
		if (cell.isMerged()) {
			// A head cell keeps the hit indices. Any other merged cell has its span values
			// subtracted from the hit row and column.
			if(cell.isMergedHead()) {
				result = new CellID(rowIndex, columnIndex); //设置选中框位置为，行和列合并左上角的那个坐标位置
			}else {
				result = new CellID(rowIndex - cell.getMergedRowSpan(), columnIndex - cell.getMergedColumnSpan());
			}
		} else
			result = new CellID(rowIndex, columnIndex);
		return result;
	}

	/**
	 * Clears the selection in all content columns of every row, then selects left..right in the
	 * rows from top to bottom; the third argument is true only for the top row.
	 */
	public void select(int left, int top, int right, int bottom) {
		InDesignGridModel model = grid.getModel();

		int columnCount = model.getContentColumnCount();
		int rowCount = model.getRowCount();
		for (int i = 0; i < rowCount; i++) {
			gcRowView rowView = rowViews.get(i);
			rowView.unselect(0, columnCount - 1);
			if (i < top || i > bottom)
				continue;
			rowView.select(left, right, i == top, left);
		}

		// tracker
		InDesignGridRow topRow = model.getRowAt(top);
		// The tracker is placed here in unscrolled content coordinates; trackSelect, run on each
		// layout, shifts it by the current scroll.
		InDesignGridRow bottomRow = model.getRowAt(bottom);
		InDesignGridColumn leftColumn = model.getContentColumn(left);
		InDesignGridColumn rightColumn = model.getContentColumn(right);

		int x = leftColumn.getLeft();
		int y = topRow.getTop();
		int width = rightColumn.getRight() - leftColumn.getLeft();
		int height = bottomRow.getBottom() - topRow.getTop();
		// The box spans from the left column's left edge to the right column's right edge and from
		// the top row's top to the bottom row's bottom.
		tracker.locate(x, y, width, height);
	}

	/**
	 * Setting this to true makes the next layout pass rebuild every row view.
	 */
	public void setCellsDirty(boolean cellsDirty) {
		this.cellsDirty = cellsDirty;
	}

	public gcRowView getRowView(int index) {
		return rowViews.get(index);
	}

	/**
	 * Hides the anchor tracker only; the selection tracker is not touched.
	 */
	public void hideAnchor() {
		anchorTracker.hide();
	}

	// layout到content去了
	public void locateAnchor(int x, int y, int width, int height) {
		// The coordinates go straight to the anchor tracker with no scroll adjustment, so callers
		// pass viewport coordinates.
		anchorTracker.locate(x, y, width, height);
	}

	private void trackSelect(int left, int top, int right, int bottom) {
		// A -1 bound hides the tracker instead of indexing rows or columns with -1.
		if (left == -1 || top == -1 || right == -1 || bottom == -1) {
			tracker.hide();
			return;
		}

		final int xScrollPos = grid.getXScrollPos();
		final int yScrollPos = grid.getYScrollPos();

		InDesignGridModel model = grid.getModel();

		InDesignGridRow topRow = model.getRowAt(top);
		InDesignGridRow bottomRow = model.getRowAt(bottom);
		InDesignGridColumn leftColumn = model.getContentColumn(left);
		InDesignGridColumn rightColumn = model.getContentColumn(right);

		int x = leftColumn.getLeft();
		int y = topRow.getTop();
		int width = rightColumn.getRight() - leftColumn.getLeft();
		int height = bottomRow.getBottom() - topRow.getTop();
		// For example, a selection whose left column starts at 120 while scrolled 100 to the right
		// is drawn at x 20.
		tracker.locate(x - xScrollPos, y - yScrollPos, width, height);
	}

	/**
	 * Parses tab- and CRLF-separated text starting at the selection's top-left cell. A tab ends a
	 * value and moves one column right, and CRLF ends a value and starts the next row back at the
	 * first column. For example, "a\tb\r\nc" writes a to (r,c), b to (r,c+1) and c to (r+1,c).
	 */
	private void paste(String text) {
		int selectedRow = grid.getSelectionModel().getTop();
		int selectedColumn = grid.getSelectionModel().getLeft();
		if (selectedRow == -1 || selectedColumn == -1)
			return;

		// tmp builds up the characters of the current value until a separator or the end of the
		// text.
		String tmp = "";
		int len = text.length();
		int curCol = selectedColumn;
		int curRow = selectedRow;
		for (int pos = 0; pos < len; pos++) {
			char c = text.charAt(pos);
			// A tab always writes the current value, even if empty, so "\t" followed by "x" clears
			// the first cell and writes x into the next.
			if (c == '\t') {
				setValue(curRow, curCol, tmp);
				tmp = "";
				curCol++;
			} else if (c == '\r') {
				if (pos + 1 < len) {
					char nextC = text.charAt(pos + 1);
					if (nextC == '\n') {
						setValue(curRow, curCol, tmp);
						tmp = "";
						curRow++;
						curCol = selectedColumn;
						// 跳过换行符
						pos++;
					}
				}
			} else {
				tmp = tmp + c;
			}
		}
		// 末尾没有分隔符的最后一个值
		if (!tmp.isEmpty()) {
			// A last value with no separator after it is still written. A trailing separator
			// leaves tmp empty, so no extra empty cell is written.
			setValue(curRow, curCol, tmp);
		}
		// setValue only changes the model, so the views are redrawn once at the end.
		updateText();
	}

	/**
	 * Builds clipboard text by selection location. Location 0 copies the selected rectangle with a
	 * tab after every cell and CRLF after every row, so a 2-by-2 block gives
	 * "a\tb\t\r\nc\td\t\r\n". Location 2 copies the top row and location 1 copies the left column,
	 * both with separators only between values.
	 */
	private void copy() {
		Clipboard clipboard = Clipboard.getSystemClipboard();
		ClipboardContent content = new ClipboardContent();
		StringBuffer sb = new StringBuffer();

		InDesignGridSelectionModel selectModel = grid.getSelectionModel();

		// 如果选中的是内容表格，就正常复制
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();

			for (int row = top; row <= bottom; row++) {
				for (int col = left; col <= right; col++) {
					String text = grid.getModel().getText(row, col);
					sb.append(text);
					sb.append("\t");
				}
				sb.append("\r\n");
			}
		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; col++) {
				String text = grid.getModel().getText(top, col);
				sb.append(text);
				if (col != right)
					sb.append("\t");
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; row++) {
				String text = grid.getModel().getText(row, left);
				sb.append(text);
				if (row != bottom)
					sb.append("\r\n");
			}
		}
		// The clipboard is left unchanged when nothing was appended, for example when the location
		// matches none of the three cases.
		if (sb.length() > 0) {
			content.putString(sb.toString());
			clipboard.setContent(content);
		}
	}

	/**
	 * Clears cells by the same location rules as copy: a rectangle, the whole top row or the whole
	 * left column, with an empty string written to each cell.
	 */
	private void delete() {
		InDesignGridSelectionModel selectModel = grid.getSelectionModel();

		// 如果选中的是内容表格，就正常清空
		if (selectModel.getLocation() == 0) {
			int left = selectModel.getLeft();
			int top = selectModel.getTop();
			int right = selectModel.getRight();
			int bottom = selectModel.getBottom();

			for (int row = top; row <= bottom; row++) {
				for (int col = left; col <= right; col++) {
					grid.getModel().setText(row, col, "");
				}
			}
		} else if (selectModel.getLocation() == 2) {
			int top = selectModel.getTop();
			int right = grid.getModel().getColumnCount() - 1;
			for (int col = 0; col <= right; col++) {
				grid.getModel().setText(top, col, "");
			}
		} else if (selectModel.getLocation() == 1) {
			int left = selectModel.getLeft();
			int bottom = grid.getModel().getRowCount() - 1;
			for (int row = 0; row <= bottom; row++) {
				grid.getModel().setText(row, left, "");
			}
		}

		updateText();
	}

	/**
	 * Writes to the model only; paste redraws the views once it has written every value.
	 */
	private void setValue(int row, int col, String v) {
		grid.getModel().setText(row, col, v);
	}

	/**
	 * Ctrl+C and Ctrl+V go through the system clipboard, and Delete clears the selection. Enter
	 * and Tab end any open edit, then move the single-cell selection.
	 */
	private void processKeyPressed(KeyEvent event) {
		KeyCode code = event.getCode();
		if (code == KeyCode.C) {
			if (event.isControlDown())
				copy();
		} else if (code == KeyCode.V) {
			if (event.isControlDown()) {
				Clipboard clipboard = Clipboard.getSystemClipboard();
				if (clipboard.hasString()) {
					String text = clipboard.getString();
					String s = text;
					if (s != null && s.length() > 0)
						paste(s);
				}
			}
		} else if (code == KeyCode.DELETE) {
			delete();
		}

		// 点击回车、TAB，结束编辑， 选中下一个
		if (code == KeyCode.ENTER || code == KeyCode.TAB) {
			// Ending the edit removes the editor, which may have had focus, so focus comes back
			// here for the next key.
			if (editingRowIndex != -1 && editingColumnIndex != -1) {
				editAt(-1, -1);
				requestFocus();
			}

			InDesignGridModel model = grid.getModel();
			final InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();

				int rowCount = model.getRowCount();
				int columnCount = model.getColumnCount();
				int rowSpan = 1;
				int columnSpan = 1;

				// When the focus cell is a merged head, the step is its span, so the move skips
				// the rest of the merged block.
				InDesignGridCell cell = model.getCell(focusRow, focusColumn);
				if (cell.isMerged() && cell.isMergedHead()) {
					rowSpan = cell.getMergedRowSpan();
					columnSpan = cell.getMergedColumnSpan();
				}

				int nextFocusRow = focusRow;
				int nextFocusColumn = focusColumn;
				// Enter moves down and Tab moves right, wrapping to index 0 past the end. For
				// example, with 5 rows and focus on row 3 of a head cell spanning 2 rows, the next
				// row is 5, which wraps to 0.
				if (code == KeyCode.ENTER) {
					nextFocusRow = focusRow + rowSpan;
					if (nextFocusRow >= rowCount)
						nextFocusRow = 0;
				} else {
					nextFocusColumn = focusColumn + columnSpan;
					if (nextFocusColumn >= columnCount)
						nextFocusColumn = 0;
				}
				// The view, the selection model, both headers and the scroll position are each
				// updated for the new cell.
				select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				selectionModel.select(nextFocusColumn, nextFocusRow, nextFocusColumn, nextFocusRow);
				grid.getRowHeader().select(nextFocusRow, nextFocusRow);
				grid.getColumnHeader().selectForHeader(nextFocusColumn, nextFocusColumn);
				grid.ensureVisible(nextFocusRow, nextFocusColumn);
			}
		}
	}

	/**
	 * Any printable typed character starts editing the focus cell with that character as its text;
	 * it is ignored while an editor is already open.
	 */
	private void processKeyTyped(KeyEvent event) {
		String c = event.getCharacter();
		// Enter and Tab are handled in processKeyPressed. Ctrl+C, Ctrl+V and other control
		// characters are ignored here so they do not open an editor.
		if (c.equals("\r") || c.equals("\t")) {
			// Enter and Tab typed events also arrive here, but processKeyPressed has already
			// handled them.
			return;
		}

		if (event.getCode() == KeyCode.C) {
			if (event.isControlDown())
				return;
		} else if (event.getCode() == KeyCode.V) {
			if (event.isControlDown())
				return;
		} else if (c.isEmpty() || Character.isISOControl(c.charAt(0))) {
			// Empty input and control characters do not open an editor.
			return;
		}

		// 在这里，用户开始输入，编辑值，所以，如果不在编辑过程中，就生成一个编辑器
		if (isEditing() == false) {
			final InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
			if (selectionModel.isValid()) {
				int focusRow = selectionModel.getFocusRow();
				int focusColumn = selectionModel.getFocusColumn();
				editAt(focusRow, focusColumn, c);
			}
		}
	}

	/**
	 * Updates only the row view's text; pushValue writes the model first.
	 */
	public void updateViewText(int rowIndex, int columnIndex, String text) {
		gcRowView rowView = rowViews.get(rowIndex);
		rowView.setText(columnIndex, text);
	}

	/**
	 * Writes the editor's text to the model and then to that cell's view.
	 */
	public void pushValue(int rowIndex, int columnIndex, gcCellEditor editor) {
		String text = editor.getText();
		InDesignGridModel model = grid.getModel();
		model.setText(rowIndex, columnIndex, text);
		updateViewText(rowIndex, columnIndex, text);
	}

	/**
	 * Both indices are -1 when no cell is being edited; isEditing and editAt rely on both values
	 * together.
	 */
	private int editingRowIndex = -1;
	private int editingColumnIndex = -1;

	/**
	 * Opens an editor with the cell's current text; calling it with -1, -1 only ends the current
	 * edit.
	 */
	public void editAt(int rowIndex, int columnIndex) {
		editAt(rowIndex, columnIndex, null);
	}

	/**
	 * Creates an editor and, for non-null text, sets it and calls end. The editor is not added to
	 * the sheet and the editing indices are not changed.
	 */
	public void setContent(int rowIndex, int columnIndex, String str) {
		// TODO 没做验证，请自行验证
		cellEditor = new gcCellEditor(this, rowIndex, columnIndex);
		if (str != null) {
			cellEditor.setText(str);
			cellEditor.end();
		}
	}

	/**
	 * Does nothing while the grid is disabled. Otherwise it first pushes and removes any open
	 * editor, then opens a new one over the given cell unless either index is -1.
	 */
	public void editAt(int rowIndex, int columnIndex, String init) {
		if (grid.isEnable() == false)
			return;

		// 结束前一个编辑
		if (editingRowIndex != -1 && editingColumnIndex != -1) {
			// The old editor's value is pushed before it is detached, so a typed value is written
			// to the model before the editor is removed.
			gcCellEditor tmpCellEditor = cellEditor;
			tmpCellEditor.pushValue();
			cellEditor = null;
			sheet.getChildren().remove(tmpCellEditor);
			editingRowIndex = -1;
			editingColumnIndex = -1;
		}
		if (rowIndex != -1 && columnIndex != -1) {
			editingRowIndex = rowIndex;
			editingColumnIndex = columnIndex;
			cellEditor = new gcCellEditor(this, rowIndex, columnIndex);
			// Typed input replaces the cell text and end is called on the editor; a plain editAt
			// loads the cell's current text from the model.
			if (init != null) {
				cellEditor.setText(init);
				cellEditor.end();
			} else {
				InDesignGridModel model = grid.getModel();
				InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
				cellEditor.setText(cell.getText());
			}
			// The editor joins the sheet's children, so a rebuild in createRowViews adds it back.
			sheet.getChildren().add(cellEditor);

			cellEditor.toFront();
			cellEditor.requestFocus();

			double cx = 0.0, cy = 0.0, cw = 0.0, ch = 0.0;

			InDesignGridModel model = grid.getModel();
			InDesignGridCell cell = model.getCell(rowIndex, columnIndex);
			// The same geometry as in layoutChildren: merged cells cover their whole span, and
			// other cells use the leaf column and the row size.
			if (cell.isMerged()) {
				int rowSpan = cell.getMergedRowSpan();
				int columnSpan = cell.getMergedColumnSpan();

				InDesignGridRow topRow = model.getRowAt(rowIndex);
				InDesignGridRow bottomRow = model.getRowAt(rowIndex + rowSpan - 1);
				InDesignGridColumn leftColumn = model.getColumnAt(columnIndex);
				InDesignGridColumn rightColumn = model.getColumnAt(columnIndex + columnSpan - 1);

				cx = leftColumn.getLeft();
				cy = topRow.getTop();
				cw = rightColumn.getRight() - leftColumn.getLeft();
				ch = bottomRow.getBottom() - topRow.getTop();
			} else {
				InDesignGridRow row = model.getRowAt(rowIndex);
				InDesignGridColumn column = model.getLeafColumn(columnIndex);

				cx = column.getLeft();
				cy = row.getTop();
				cw = column.getWidth();
				ch = row.getHeight();
			}

			// The editor lives in the scrolled view, so content coordinates are shifted by the
			// scroll offsets.
			cx -= grid.getXScrollPos();
			cy -= grid.getYScrollPos();
			cellEditor.resizeRelocate(cx, cy, cw, ch);
		}
	}

	public int getEditingRowIndex() {
		return editingRowIndex;
	}

	public int getEditingColumnIndex() {
		return editingColumnIndex;
	}

	/**
	 * True only while both editing indices are set.
	 */
	public boolean isEditing() {
		return (editingRowIndex != -1 && editingColumnIndex != -1);
	}

	/**
	 * With no open editor this matches only the pair -1, -1.
	 */
	public boolean isEditingCell(int rowIndex, int columnIndex) {
		return editingRowIndex == rowIndex && editingColumnIndex == columnIndex;
	}
	/*
	 * 增加、删除行或列
	 */
	public void insertRowView(int rowIndex) {
		// The new row view is inserted at the same index in the sheet's children and in rowViews,
		// so it relies on those two lists having the same order.
		gcRowView newRowView = new gcRowView(grid, rowIndex);
		newRowView.createCells();
		sheet.getChildren().add(rowIndex, newRowView);
		rowViews.add(rowIndex, newRowView);
	}

	/**
	 * Removes the node at this index from the sheet and from rowViews.
	 */
	public void removeRowView(int rowIndex) {
		sheet.getChildren().remove(rowIndex);
		rowViews.remove(rowIndex);
	}
	/**
	 * Each row view inserts its own cell view at the column index.
	 */
	public void insertColumnView(int columnIndex) {
		int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			 rowView.insertColumnView(columnIndex);
		}
	}
	/**
	 * Each row view removes its own cell view at the column index.
	 */
	public void removeColumnView(int columnIndex) {
		int size = rowViews.size();
		for (int i = 0; i < size; i++) {
			gcRowView rowView = rowViews.get(i);
			 rowView.removeColumnView(columnIndex);
		}
	}
	/**
	 * Returns the live list, so changes made by callers affect this region directly.
	 */
	public ArrayList<gcRowView> getRowViews() {
		return rowViews;
	}

	/**
	 * Replacing the list does not change the sheet's children, so the sheet and the list can then
	 * hold different row views.
	 */
	public void setRowViews(ArrayList<gcRowView> rowViews) {
		this.rowViews = rowViews;
	}
}
