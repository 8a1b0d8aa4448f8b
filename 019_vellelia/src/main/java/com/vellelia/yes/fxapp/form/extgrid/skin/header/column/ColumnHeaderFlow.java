/*
 * Lays out the grid's column header area. A clipped container holds a Group of ColumnHeaderView
 * nodes, one per visible column in the column tree, and cellMap indexes them by column.
 * layoutChildren rebuilds these nodes while the dirty flag is set (at start and after clearAll),
 * then places each one from the model's left, width and depth, minus the horizontal scroll
 * offsets. Mouse moves set a resize cursor through hitTest and getAction. Press, drag and release
 * go to the current state object, which starts as the normal state and can be swapped with
 * setCurrentState. Width changes are reported through the skin listener.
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
import java.util.List;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

public class ColumnHeaderFlow extends Region{
	private ExtGrid grid = null;
	private GridClippedContainer clipView = null;
	private Group sheet = null;
	/**
	 * True until createCells has run; clearAll sets it again so the next layout pass rebuilds
	 * every header node.
	 */
	private boolean dirty = true;
	private HashMap<GridColumn, ColumnHeaderView> cellMap = null;
	
	/**
	 * Receives every press, drag and release from the filters below; it is replaced through
	 * setCurrentState.
	 */
	IGridState currentState = null;
	private IGridState normalState = null;
	private IGridState resizeState = null;
	
	private IExtGridSkinlListener skinListener = null;
	
	//拖动状态记录
	private int colIndex = -1;

	/**
	 * Last cursor applied, so handlerCursor calls setCursor only when the cursor actually changes.
	 */
	private Cursor currentCursor = null;
	
	/**
	 * Pixel tolerance: a pointer within 3 px of a column edge counts as on that edge.
	 */
	public final static int delta = 3;
	/**
	 * Action codes returned by getAction; handlerCursor also compares hitTest's -1 (no column)
	 * against empty.
	 */
	public final static int empty = -1;
	public final static int resize = 1;
	public final static int resize_before = 2;
	
	public ColumnHeaderFlow(ExtGrid grid, IExtGridSkinlListener skinListener){
		super();
		this.grid = grid;
		this.clipView = new GridClippedContainer();
		this.sheet = new Group();
		this.skinListener = skinListener;
		clipView.setNode(sheet);
		getChildren().add(clipView);
		cellMap = new HashMap<GridColumn, ColumnHeaderView>();

		normalState = new ColumnHeaderNormalState(this);
		resizeState = new ColumnHeaderResizeState(this);
		currentState = normalState;

		// Event filters run before handlers on the header cells, so the states see presses and
		// drags even when they land on a cell.
		addEventFilter(MouseEvent.MOUSE_MOVED, new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				int x = (int)event.getX();
				int y = (int)event.getY();
				handlerCursor(x, y);
			}
			
		});
		addEventFilter(MouseEvent.MOUSE_PRESSED, new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				// All three filters pass null as the second argument.
				currentState.mousePressed(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_DRAGGED, new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent event) {
				currentState.mouseDragged(event, null);
			}
		});
		this.addEventFilter(MouseEvent.MOUSE_RELEASED, new EventHandler<MouseEvent>(){

			@Override
			public void handle(MouseEvent ev) {
				currentState.mouseReleased(ev, null);
			}
		});
	}
	
	public ExtGrid getExtGrid(){
		return this.grid;
	}

	public ColumnHeaderView get(GridColumn column){
		return cellMap.get(column);
	}
	
	/**
	 * Forces the header cell to its preferred size with autosize and returns that width rounded
	 * down, e.g. 87.6 becomes 87. The column at index must already have a node in cellMap.
	 */
	public int getHeadBestWidth(int index){
		GridColumn column = grid.getModel().getColumn(index);
		ColumnHeaderView cell = cellMap.get(column); 

		cell.getCell().autosize();
		double width = Math.floor(cell.getCell().getWidth());
		return Double.valueOf(width).intValue();
	}

	public int getContentBestWidth(int index){
		return skinListener.getContentBestWidth(index);
	}
	
	public int getColIndex() {
		return colIndex;
	}

	public void setColIndex(int colIndex) {
		this.colIndex = colIndex;
	}

	/**
	 * Shows H_RESIZE when the pointer is on a resizable edge of the column under it, and DEFAULT
	 * everywhere else.
	 */
	void handlerCursor(int x,int y){
		Cursor cursor = Cursor.DEFAULT;

		int index = hitTest(x, y);
		if(index != ColumnHeaderFlow.empty){
			int action = getAction(x, y, index);
	
			switch(action){
			case resize:
			case resize_before:
				cursor = Cursor.H_RESIZE; 
				break;
			default:
				break;
			}
		}
		
		if(currentCursor != cursor){
			this.setCursor(cursor);
			currentCursor = cursor;
		}
	}

	/**
	 * x is a view coordinate and is shifted into model coordinates the same way as in hitTest.
	 * Returns resize_before near the left edge (this resizes index - 1), resize near the right
	 * edge, otherwise empty.
	 */
	public int getAction(int x,int y,int index){
		
		// Example with no scrolling, for a column with left 100 and right 180: x 178 is within 3
		// of the right edge and gives resize for this column. x 101 gives resize_before for the
		// previous column. On column 0 that becomes empty because adjustIndex is -1.
		int action = ColumnHeaderFlow.empty;
		
		// Frozen columns shift only by the frozen scroll offset; other columns also add the main
		// horizontal scroll.
		if(x < grid.getModel().getFreezeWidth() - grid.getXFroScrollPos()){
			x += grid.getXFroScrollPos();
		}else{
			x += grid.getXScrollPos() + grid.getXFroScrollPos();
		}
		
		GridModel model = grid.getModel();
		
		int adjustIndex = -1;
		GridColumn column = model.getColumn(index);

		int left = column.getLeft();
		int right = column.getRight();
			
		if(Math.abs(left - x) <= ColumnHeaderFlow.delta){
			action = ColumnHeaderFlow.resize_before;
			adjustIndex = index - 1;
		}else if(Math.abs(right - x) <= ColumnHeaderFlow.delta){
			action = ColumnHeaderFlow.resize;
			adjustIndex = index;
		}
		
		if(adjustIndex < 0){
			action = ColumnHeaderFlow.empty;
		}else{
			column = model.getColumn(adjustIndex);
			
			int deep = column.getDeep();
			// Each header row is 30 px tall, and a column at depth d starts at y = (d - 1) * 30.
			// The pointer must be on or below that row to resize it, e.g. a depth-2 column needs y
			// >= 30.
			int offset = (deep - 1) * 30;
			
			if(y < offset){
				action = ColumnHeaderFlow.empty;
			}
		}
		return action;
	}
	
	/**
	 * Converts x to model coordinates as getAction does, then finds the top-level column spanning
	 * it with getTopColumnIndex. The model then descends into that column's children by y. Returns
	 * -1 when no top column matches.
	 */
	public int hitTest(int x, int y){
		GridModel model = grid.getModel();
		int freezeColumnWidth = model.getFreezeWidth();
		
		int viewFreezeColumnWidth = freezeColumnWidth - grid.getXFroScrollPos();
		int adjustX = -1;
		
		if(x < viewFreezeColumnWidth){
			adjustX = x + grid.getXFroScrollPos();
		}else{
			adjustX = x + grid.getXFroScrollPos() + grid.getXScrollPos();
		}
		int index = -1;
		
		int topIndex = model.getTopColumnIndex(0, model.getTopSize() - 1, adjustX); 
		if(topIndex != -1){
			index = model.hitTestColumn(model.getTopColumn(topIndex), adjustX, y, 0);
		}
		return index;
	}

	@Override
	protected void layoutChildren() {
		final Insets set = getInsets();
		final double width = getWidth();
		final double height = getHeight();
		final double top = set.getTop();
		final double buttom = set.getBottom();
		final double left = set.getLeft();
		final double right = set.getRight();
		final double insideWidth = width - left - right;
		final double insideHeight = height - top - buttom;

		final double xPos = 0.0d;
		final double yPos = 0.0d;

		// The clip container sits at 0,0 and is one pixel larger than the inside area in each
		// direction.
		clipView.resizeRelocate(xPos, yPos, insideWidth + 1, insideHeight + 1);

		// Header nodes are built on the first layout after construction or clearAll, before
		// anything is positioned.
		if (dirty) {
			createCells();
			dirty = false;
		}
		
		// Errors from caption formula evaluation or placement are printed and do not escape
		// layoutChildren.
		try {
			layoutContent();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only marks the header dirty and empties the map. The old nodes stay in the Group until the
	 * next layout calls createCells.
	 */
	public void clearAll(){
		this.dirty = true;
		this.cellMap.clear();	
	}
	
	private void layoutContent() throws Throwable {
		GridModel model = this.grid.getModel();
		final int topDeep = model.getDeep();
		final int frozenCount = model.getFreezeColumnCount();
		
		GridColumn column = null;
		GridColumn right = null;
		List<GridColumn> children = null;
		boolean frozen = false;
		
		final int size = model.getTopSize();
		
		// A top column counts as frozen when its rightmost leaf index is below the freeze count.
		// With 2 frozen columns, a group whose last leaf is index 1 is frozen, and one ending at
		// index 2 is not.
		for (int i = 0; i < size; i++) {
			column = model.getTopColumn(i);
			// With no frozen columns, frozen stays false for every column.
			if(frozenCount > 0){
				children = column.getColumnArray();
				if(children != null && children.size() > 0){
					right = getMostRight(children);
				}else{
					right = column;
				}
				frozen = right.getIndex() < frozenCount;
			}

			if(column.isVisible()){
				layoutColumns(column, topDeep, 0, frozen);
			}
		}
	}
	
	/**
	 * Follows the last child at each level down to a leaf; the list passed in must not be empty.
	 */
	private GridColumn getMostRight(List<GridColumn> columns){
		GridColumn column = columns.get(columns.size() - 1);
		final List<GridColumn> children = column.getColumnArray();
		
		if(children != null && !children.isEmpty()){
			return getMostRight(children);
		}else{
			return column;
		}
	}
	
	private void layoutColumns(GridColumn column, int topDeep, int yPos, boolean frozen) throws Throwable {
		final Grid g =  grid.getGrid();
		
		final String formulaCaption = column.getFormulaCaption();
		// A non-empty formula caption is evaluated on the form and replaces the plain caption.
		// Auto-caption columns then override both with ColumnIDUtil's ID for the column index.
		// Other columns pass through ViewI18NUtil.checkString with the meta column's old key.
		String caption = formulaCaption.isEmpty() ? column.getCaption() : TypeConvertor.toString(g.getForm().eval(0, formulaCaption));
		
		if(column.isAutoCaption()){
			caption = ColumnIDUtil.toColumnID(column.getIndex());
		}else{
			final MetaGridColumn meta = (MetaGridColumn)column.getMetaObject();
			caption = ViewI18NUtil.checkString(g.getForm(), "GridColumn", meta.getOldKey(), caption);
		}
		
		ColumnHeaderView cell = get(column);
		// A column with no node in cellMap is skipped together with its whole subtree.
		if(cell == null){
			return;
		}
		
		int height = -1;
		final int width = column.getWidth();
		final int deep = column.getDeep();
		
		// Group headers take one 30 px row, and a leaf stretches to the bottom. With model depth
		// 3, a leaf at depth 2 is (3 - 2 + 1) * 30 = 60 px tall.
		if(column.hasChild()){
			height = 30;
		}else{
			height = (topDeep - deep + 1) * 30;
		}
		
		// Frozen headers ignore the main horizontal scroll and are brought to the front, so
		// scrolled headers pass beneath them.
		int xPos = column.getLeft() - grid.getXFroScrollPos();
		if(!frozen){
			xPos -= grid.getXScrollPos();
		}else{
			cell.toFront();
		}
		
		cell.resizeRelocate(xPos, yPos, width, height);
		cell.setCaption(caption);

		// Visible children start directly under this header, at the same frozen setting.
		yPos += height;
		
		final ArrayList<GridColumn> columnArray = column.getColumnArray();
		for(int i=0;i<columnArray.size();i++){
			GridColumn child = columnArray.get(i);
			if(!child.isVisible()){
				continue;
			}
			
			layoutColumns(child, topDeep, yPos, frozen);
		}
	}

	/**
	 * Rebuilds from scratch: the map and the Group are both emptied, then each visible top column
	 * is added with its visible descendants, depth first.
	 */
	private void createCells() {
		this.cellMap.clear();
		this.sheet.getChildren().clear();
		
		GridModel model = grid.getModel();

		for(int i=0;i<model.getTopSize();i++){
			GridColumn column = model.getTopColumn(i);
			if(!column.isVisible()){
				continue;
			}
			
			createCell(column);
		}
	}
	
	private void createCell(GridColumn column){
		ColumnHeaderView cell = new ColumnHeaderView(grid, column);
		cellMap.put(column, cell);
		sheet.getChildren().add(cell);
		
		for(int i=0;i<column.size();i++){
			GridColumn child = column.getColumn(i);
			if(!child.isVisible()){
				continue;
			}
		
			createCell(child);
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
	
	public void doColumnWidthChanged(){
		skinListener.fireColumnWidthChanged();
	}
	
	public void doCornerWidthChanged(){
		skinListener.fireCornerWidthChanged();
	}
	
	/**
	 * Adds or removes the frozen style class on the header of the column at colIndex. Does nothing
	 * when that column has no node.
	 */
	public void frozenColumn(boolean frozen,int colIndex){
		GridModel model = grid.getModel();
		GridColumn column = model.getColumn(colIndex);
		ColumnHeaderView cellView = cellMap.get(column);
		if(cellView != null){
			ColumnHeaderCell cell = cellView.getCell();
			if(frozen){
				cell.getStyleClass().add("grid-cell-column-frozen");
			}else{
				cell.getStyleClass().remove("grid-cell-column-frozen");
			}
		}

	}
	
	
	
}
