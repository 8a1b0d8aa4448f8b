/*
 * Draws the multi-row column header of the grid and drives column resizing by mouse. A
 * ColumnHeaderView is built for each visible column, recursing into child columns, inside a Group
 * held by a clipping container. The views are rebuilt on the next layout pass whenever the flow is
 * marked dirty. Each pass then places every view from its column's left, width and depth and from
 * the grid's scroll offsets. Mouse moves set the cursor through hitTest and getAction. Press, drag
 * and release go to the current IGridState, which starts as the normal state and can be swapped
 * for the resize state. Width changes are passed on to the skin listener.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header.column;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.Grid;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.IGridState;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridClippedContainer;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.state.ColumnHeaderNormalState;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.state.ColumnHeaderResizeState;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

import java.util.ArrayList;
import java.util.HashMap;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class ColumnHeaderFlow extends Region {

	protected ExtGrid grid = null;

	/**
	 * Holds sheet, where all header views live, and is sized to the region in layoutChildren.
	 */
	protected GridClippedContainer clipView = null;
	
	protected Group sheet = null;
	
	/**
	 * Starts true so the first layout pass builds the views; setContentDirty(true) sets it again
	 * after clearing them.
	 */
	protected boolean dirty = true;
	
	/**
	 * One view per visible column at any depth, keyed by the model column; createCell fills it,
	 * and layout and width measurement read it.
	 */
	protected HashMap<GridColumn, ColumnHeaderView> cellMap = null;
		
	/**
	 * Receives every press, drag and release event; it starts as normalState.
	 */
	protected IGridState currentState = null;
	
	protected IGridState normalState = null;
	
	protected IGridState resizeState = null;
	
	protected IExtGridSkinlListener skinListener = null;
	
	/**
	 * Starts at -1, the same value as empty; here it is only read and written through getColIndex
	 * and setColIndex.
	 */
	protected int colIndex = -1;
	
	protected Cursor currentCursor = null;
	
	/**
	 * Returned by hitTest when no column is hit and by getAction when no edge can be dragged.
	 */
	static public final int empty = -1;
	

	/**
	 * Pixel tolerance around a column edge within which the pointer counts as on that edge.
	 */
	static public final int delta = 3;

	/**
	 * Pointer on the hit column's right edge, so that column is the one resized.
	 */
	static public final int resize = 1;

	/**
	 * Pointer on the hit column's left edge, so the column before it is the one resized.
	 */
	static public final int resize_before = 2;
	
	
	public ExtGrid getExtGrid() {
		return this.grid;
	}

	public ColumnHeaderFlow(ExtGrid grid, IExtGridSkinlListener skinListener) {
		super();
		
		this.grid = grid;
		this.clipView = new GridClippedContainer();
		this.sheet = new Group();
		this.skinListener = skinListener;
		
		this.clipView.setNode(sheet);
		this.getChildren().add(this.clipView);		
		
		this.cellMap = new HashMap<GridColumn, ColumnHeaderView>();
		
		this.normalState = new ColumnHeaderNormalState(this);
		this.resizeState = new ColumnHeaderResizeState(this);
		

		this.currentState = this.normalState;
		
		// These are filters rather than handlers, so the flow sees the events before the header
		// views under the pointer do.
		this.addEventFilter(MouseEvent.MOUSE_MOVED, new CursorMoveHandler(this)); 
		this.addEventFilter(MouseEvent.MOUSE_PRESSED, new MousePressHandler(this)); 
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new MouseDragHandler(this)); 
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new MouseReleaseHandler(this)); 			
	}	
	
	
	public ColumnHeaderView get(GridColumn column) {
		return this.cellMap.get(column);
	}
	

	@Override
	protected double computePrefHeight(double width) {
		GridModel model = this.grid.getModel();
		int deep = model.getDeep();	
		
		// One 30-pixel row per header level, e.g. a model depth of 3 gives 90.
		return deep * 30;
	}
	
	
	public int getHeadBestWidth(int sheetColIndex) {		
		int width = 0;
		
		GridModel model = this.grid.getModel();
		GridColumn column = model.getColumn(sheetColIndex);		
		ColumnHeaderView view = this.cellMap.get(column);
		ColumnHeaderCell cell = view.getCell();
		// autosize gives the cell its preferred size for the current caption; the width is then
		// floored to whole pixels.
		cell.autosize();
		
		Double d = Math.floor(cell.getWidth());
		width = d.intValue();
		
		return width;		
	}
	
	
	public int getContentBestWidth(int sheetColIndex) {		
		return this.skinListener.getContentBestWidth(sheetColIndex);
	}

	
	public int getColIndex() {
		return colIndex;
	}	

	
	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}	
		

	/**
	 * Shows the horizontal resize cursor when the pointer lies within delta of a draggable edge,
	 * and the default cursor otherwise.
	 */
	final void handlerCursor(int x, int y) {
		int sheetColIndex;
		Cursor cursor = Cursor.DEFAULT;

		sheetColIndex = this.hitTest(x, y);

        if (sheetColIndex != empty) {
            switch (this.getAction(x, y, sheetColIndex)) {
            case resize:
            case resize_before:
            	cursor = Cursor.H_RESIZE;
                break;
            case empty:
            default:
            	break;
            }        	
        }          
        
        // The cursor is set only when it differs from the last one set, not on every move.
        if (currentCursor != cursor) {
	        this.setCursor(cursor);
	        currentCursor = cursor;
       } 
	}	
	
	public int getAction(int x, int y, int sheetColIndex) {
		int action = 0;

		// Turns the view x into model x the same way as hitTest does.
		int x1;
		if (x < (this.grid.getModel().getFreezeWidth() - this.grid.getXFroScrollPos())) {
			x1 = x + this.grid.getXFroScrollPos();
		} else {
			x1 = x + (this.grid.getXScrollPos() + this.grid.getXFroScrollPos());
		}
		
		int resizingCol = empty;	// 记录可能的改变宽度的列

		int left, right;
		GridModel model = this.grid.getModel();
		GridColumn column = model.getColumn(sheetColIndex);	
		
		left = column.getLeft();
		right = column.getRight();

		// Example with left = 200 and right = 280: x1 = 202 is within 3 of the left edge and gives
		// resize_before; x1 = 278 gives resize of this column.
		if (Math.abs(left - x1) <= ColumnHeaderFlow.delta) {
			action = resize_before;
			resizingCol = sheetColIndex - 1;
		} else if (Math.abs(right - x1) <= ColumnHeaderFlow.delta) {
			action = resize;
			resizingCol = sheetColIndex;
		}

		// A negative column means no edge was hit, or the left edge of column 0, which has no
		// column before it. Otherwise the pointer must be in the bottom row of the column being
		// resized. At depth 2, bottom is 30, so any y below 30 lies in the parent's row and gives
		// empty.
		if (resizingCol < 0) {
			action = empty;
		} else {
			int deep = model.getColumn(resizingCol).getDeep();	
			int bottom = (deep - 1) * 30;
			if (y < bottom) {
				action = empty;
			}
		}			

		return action;
	}
	
	
	public int hitTest(int x, int y) {
	    int hitColumn = empty;
	    GridModel model = this.grid.getModel();
	    
	    int x1;
	    
	    int freezeWidth = model.getFreezeWidth();
	    // Points left of the visible frozen area shift by the frozen scroll only, and the rest by
	    // both scrolls. Example: freeze width 100, frozen scroll 0, scroll 50. Then x = 80 gives
	    // x1 = 80, and x = 120 gives 170.
	    if (x < (freezeWidth - this.grid.getXFroScrollPos())) {
	    	x1 = x + this.grid.getXFroScrollPos(); // x 是相对于冻结列
	    } else {
	    	x1 = x + (this.grid.getXFroScrollPos() + this.grid.getXScrollPos());
	    }
	    
	    // Asks the model for the top-level column index at x1 across all top columns. If one is
	    // found, hitTestColumn resolves the column under x1 and y starting from it.
	    int topColIndex = model.getTopColumnIndex(0, model.getTopSize() - 1, x1);
	    if (topColIndex != -1) {
	        hitColumn = model.hitTestColumn(model.getTopColumn(topColIndex), x1, y, 0);
	    }

		return hitColumn;
	}
	
	

	protected void layoutChildren() {
		Insets insets = this.getInsets();

		double contentWidth = getWidth();
		double contentHeight = getHeight();

		double top = insets.getTop();
		double bottom = insets.getBottom();

		double w = contentWidth - insets.getLeft() - insets.getRight();
		double h = contentHeight - top - bottom;

		// clipView spans the region's size minus insets, placed at the origin.
		this.clipView.resizeRelocate(0, 0, w, h);

		// Views are rebuilt before positioning, so layoutContent finds a view for each visible
		// column.
		if (this.dirty) {
			createCells();
			this.dirty = false;
		}

		// Any failure while laying out, such as one from evaluating a caption formula, is printed
		// and swallowed, so the layout pass still finishes.
		try {
			layoutContent();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Setting true drops all views at once; they are rebuilt in the next layoutChildren.
	 */
	public void setContentDirty(boolean dirty) {
		this.dirty = dirty;

		if (this.dirty) {
			clear();
		}
	}
	
	
	public void clear() {
		this.cellMap.clear();
		this.sheet.getChildren().clear();
	}
	
	/**
	 * Decides whether views are placed against the frozen scroll offset only and whether their
	 * cells are created frozen.
	 */
	public boolean isFrozen() {
		return false;
	}
	
	/**
	 * 布局所有可见的顶层列
	 */
	private void layoutContent() throws Throwable {
        GridModel model = this.grid.getModel();
		int gridDeep = model.getDeep();
		int endColIndex = model.getTopSize();
		for (int colIndex = 0; colIndex < endColIndex; colIndex++) {
			GridColumn sheetColumn;
			if ((sheetColumn = model.getTopColumn(colIndex)).isVisible()) {
				int top = 0;
				layoutColumns(sheetColumn, gridDeep, top);
			}
		}
	}
	
		
	/**
	 * Positions one column's view, then recurses into its visible children. Each child is placed
	 * below its parent by adding the parent's height to top.
	 */
	private void layoutColumns(GridColumn sheetColumn, int gridDeep, int top) throws Throwable {
		
		Grid grid = this.grid.getGrid();
		String caption;
		String formulaCaption = sheetColumn.getFormulaCaption();
		// A non-empty formula caption is evaluated by the form at 0 and converted to text;
		// otherwise the plain caption is used.
		if (formulaCaption.isEmpty()) {
			caption = sheetColumn.getCaption();
		} else {
			Object obj = grid.getForm().eval(0, formulaCaption);
			caption = TypeConvertor.toString(obj);
		}
		
		String text;
		// Auto captions are derived from the column's index. Other captions go through
		// ViewI18NUtil with the meta column's old key and the caption.
		if (sheetColumn.isAutoCaption()) {
			int index = sheetColumn.getIndex();
			text = ColumnIDUtil.toColumnID(index);
		} else {
			
			MetaGridColumn metaColumn = (MetaGridColumn) sheetColumn.getMetaObject();

			String key = metaColumn.getOldKey();
			text = ViewI18NUtil.checkString(grid.getForm(), "GridColumn", key, caption);			
		}
		
		ColumnHeaderView view = this.get(sheetColumn);
		// A column with no view, because the last createCells did not build one, is skipped
		// together with its children.
		if (null == view) {
			return;
		}
		
		int width = sheetColumn.getWidth();
		int height = 0;
		int deep = sheetColumn.getDeep();
		// A parent column gets one row, while a leaf reaches the header's bottom, e.g. grid depth
		// 3 and leaf depth 2 give (3 - 2 + 1) * 30 = 60.
		if (sheetColumn.hasChild()) {
			height = 30;
		} else {
			height = (gridDeep - deep + 1) * 30;
		}

		/**
		 * 布局
		 */
		int x = 0;
		ExtGrid scrEGrid = this.grid;
		int offset = scrEGrid.getXScrollPos();
		int froffset = scrEGrid.getXFroScrollPos();
		int left = sheetColumn.getLeft();
		// Frozen flows subtract only the frozen offset, others both offsets, e.g. left 300, frozen
		// offset 0 and scroll 120 put the view at x = 180.
		if (this.isFrozen()) {
			x = left - froffset;
		} else {
			x = left - (froffset + offset);
		}
		
		view.resizeRelocate(x, top, width, height);
		view.setCaption(text);

		top += height;
		ArrayList columnArray = sheetColumn.getColumnArray();
		for (int colIndex = 0; colIndex < columnArray.size(); colIndex++) {
			GridColumn tempColumn = (GridColumn) columnArray.get(colIndex);
			if (tempColumn.isVisible()) {
				layoutColumns(tempColumn, gridDeep, top);
			}
		}
	}	
	

	
	
	/**
	 * 创建全部可见列
	 */
	private void createCells() {
		// Clearing first keeps the map and the sheet free of views from an earlier build.
		clear();

        GridModel model = this.grid.getModel();

        // 创建单元格
		int count = model.getTopSize();
		for (int colIndex = 0; colIndex < count; colIndex++) {
			GridColumn column = model.getTopColumn(colIndex);
			if (column.isVisible()) {
				createCell(column);
			}
		}
	}
	
	
	/**
	 * Works depth-first: each view goes into the map and the sheet before its visible children.
	 * Hidden columns and their whole subtrees get no view.
	 */
	private void createCell(GridColumn column) {
		ColumnHeaderView cell = new ColumnHeaderView(this.grid, column, this.isFrozen());
		this.cellMap.put(column, cell);
		this.sheet.getChildren().add(cell);
		int count = column.size();

		for (int colIndex = 0; colIndex < count; colIndex++) {
			GridColumn sheetColumn = column.getColumn(colIndex);
			if (sheetColumn.isVisible()) {
				this.createCell(sheetColumn);
			}
		}
	}	
	

	public IGridState getCurrentState() {
		return currentState;
	}

	public void setCurrentState(IGridState currentState) {
		this.currentState = currentState;
	}
	

	public IGridState getNormalState() {
		return normalState;
	}

	public void setNormalState(IGridState normalState) {
		this.normalState = normalState;
	}

	public IGridState getResizeState() {
		return resizeState;
	}

	public void setResizeState(IGridState resizeState) {
		this.resizeState = resizeState;
	}

	/**
	 * Both notices go straight to the skin listener.
	 */
	public void doColumnWidthChanged() {
		this.skinListener.fireColumnWidthChanged();
	}
	
	public void doCornerWidthChanged() {
		this.skinListener.fireCornerWidthChanged();
	}
}
