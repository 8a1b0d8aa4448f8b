/*
 * Arranges child design components in a grid whose columns come from a list of DefSize definitions
 * and whose rows grow to fit the components placed in them by CellID, and draws the designer
 * chrome around that grid. On each layout pass layoutChildren calls calcGridMetrics to size rows
 * and columns into the shared gridMetrics cache, then positions the move grabber, right flag, menu
 * button, every component and the grid lines from it. Hit testing, highlight and focus methods
 * read that same cache together with xOffset and yOffset, so they reflect the last layout. Mouse
 * and key events go to handler objects given this pane, which switch between the normal and
 * new-component states through setCurrentState. Drags on the selection tracker are converted to
 * parent coordinates and passed up to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.base.ArrayUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.CellID;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignState;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Span;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_FocusAreaTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.GridMetrics;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_GridLine;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.fluidtablelayout.NewComponentState;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.fluidtablelayout.NormalState;
import com.vellelia.yes.dev.formdesign2.ui.view.tool.GridLinesUtil;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Cursor;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class impl_FluidTableLayout extends Pane implements IRectTrackerListener {

	/*列信息和各行各列内容的集合*/
	private ArrayList<DefSize> columnDefs = null;
	/**
	 * Child components in insertion order; each one's getLocation must be a CellID whose column
	 * index is below the column count, or the width passes fail on the index.
	 */
	private ArrayList<BaseLayoutComponent> components = null;
	/*行高*/
	private double rowHeight = 20.0;
	/*鼠标栏*/
	private impl_MoveGrabber grabber = null;
	/**
	 * The design component this pane belongs to; its site decides the cursor mode and its parent
	 * receives forwarded tracker events.
	 */
	private BaseLayoutComponent component = null;
	/*选择、编辑、焦点、变换区等组件*/
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	/**
	 * Selection rectangle tracker with this pane as its listener; markSelect shows it only while
	 * the layout is selected.
	 */
	private ControlRectTracker tracker = null;
	/**
	 * Group the grid lines are rebuilt into on every layout pass; it is added first so the lines
	 * paint beneath everything else.
	 */
	private Group gridLines = null;
	private impl_TrackerGroup focusTrackerGroup = new impl_TrackerGroup();
	/**
	 * Draws the hovered or drop-target cell rectangle and the highlight line that resetMouseState
	 * turns off.
	 */
	private impl_HighlightTracker highlightTracker = null;
	/**
	 * Draws the rectangle of the focused cell set by setFocusCell.
	 */
	private impl_FocusAreaTracker focusTracker = null;
	/*负责边缘右键区域*/
	private StackPane flag = null;
	private impl_RightMenuButton rightMenu = null;
	/*状态机*/
	IDesignState currentState = null;
	/**
	 * Design states are built once in the constructor and swapped by reference through
	 * setCurrentState.
	 */
	private IDesignState normalState = null;
	private IDesignState  newComponentState;
	private int  repeatCount  = 1;
	private int  repeatGap = 0;
	
	private int rowGap = 0; //行间隔
	private int columnGap = 0; //列间隔
	
	/*鼠标样式*/
	private Cursor currentCursor = Cursor.DEFAULT;
	
	/**
	 * Floor for every occupied row's height and the height of the empty row always appended below
	 * the last occupied row.
	 */
	private final static double MinHeight = 25.0;
	/**
	 * Starting width of every column before fixed sizes and component widths can raise it.
	 */
	private final static double MinWidth = 80.0;
	
	private final static double hgap = 5.0; //表格列间隔
	private final static double vgap = 5.0; //表格行间隔
  	//数据缓存
	private GridMetrics gridMetrics = new GridMetrics();
	
	/**
	 * Grid origin inside the pane, set in layoutChildren: left inset plus 2 for the focus area,
	 * top inset plus 10 for the grabber strip; span positions plus these give pane coordinates.
	 */
	private double xOffset = 0.0;
	private double yOffset = 0.0;
	/**
	 * Passed to GridLinesUtil.install on each layout together with the gridLines group.
	 */
	private ArrayList<impl_GridLine> rowGridLines = new ArrayList<impl_GridLine>();
	private ArrayList<impl_GridLine> columnGridLines = new ArrayList<impl_GridLine>();

	/**
	 * Cell last highlighted by hitTestDragTarget, starting at -1, so the highlight is redrawn only
	 * when the hovered cell changes.
	 */
	private int oldRowIndex = -1;
	private int oldColumnIndex = -1;
	/**
	 * Focused cell, -1 until setFocusCell runs, so getFocusCell returns (-1, -1) before then.
	 */
	private int focusRowIndex  = -1;
	private int focusColumnIndex = -1;
    /*构造函数*/
	public impl_FluidTableLayout(BaseLayoutComponent component) {
		getStyleClass().add("control-area-border");
		
		// Children added here keep this paint order: grid lines, grabber, trackers, flag, menu
		// button, focus trackers; components added later sit above them.
		gridLines = new Group();
		gridLines.setManaged(true);
		getChildren().add(gridLines);	
		
		this.component = component;
		
		columnDefs = new ArrayList<DefSize>();
		components = new ArrayList<BaseLayoutComponent>();
		/*鼠标栏*/
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		getChildren().add(trackerGroup);
		
		flag = new StackPane();
		flag.getStyleClass().add("move-grabber-rightflag-false");
		getChildren().add(flag);
		
		rightMenu = new impl_RightMenuButton(component);
		getChildren().add(rightMenu);
		
		// Constructing with this pane as listener routes the tracker's press, drag and release
		// callbacks to the trackerMouse methods below.
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		
		getChildren().add(focusTrackerGroup);
		focusTracker = new impl_FocusAreaTracker();
		focusTracker.install(focusTrackerGroup);
		
		/*状态机*/
		normalState = new NormalState(this);
		newComponentState = new NewComponentState(this);
		// The layout starts in the normal state; resetMouseState returns it there.
		currentState = normalState;
		/*事件处理*/
		setOnMousePressed(new FluidTableMousePressedHandler(this));
		setOnMouseReleased(new FluidTableMouseReleasedHandler(this));		
		setOnMouseDragged(new FluidTableMouseDraggedHandler(this));
		setOnMouseMoved(new FluidTableCursorHandler(this));
		
		/* 添加键盘事件 */
		setOnKeyPressed(new FluidTableLayoutEscapeHandler(this));
	}
	
	/**
	 * 检查鼠标样式
	 * 
	 * @param event
	 *            鼠标事件
	 */
	final void handleCursor(MouseEvent event) {
		double x = event.getX();
		double y = event.getY();
	    
		Cursor cursor = Cursor.DEFAULT;
	    // New-component mode on the site shows a crosshair; any other mode shows the default
	    // arrow.
	    if (component.getSite().isNewMode()){
		  cursor = Cursor.CROSSHAIR;	
	    }else{
	      cursor = Cursor.DEFAULT;
	    }
		// setCursor is called only when the cursor actually changes, so repeated mouse moves in
		// the same mode do nothing.
		if (this.currentCursor != cursor) {
			this.currentCursor = cursor;
			this.setCursor(currentCursor);
		}
	}
	
	/**
	 * Returns to the normal state, removes both highlight marks and asks the site listener to
	 * reset too, so a cancelled placement leaves no marks behind.
	 */
	public void resetMouseState(){
		currentState = normalState;
		this.highlightTracker.lightOffLine();
		this.highlightTracker.lightOffRect();
		component.getSite().getListener().resetState();
	}
	
	public CellID getFocusCell(){
		return new CellID(this.focusRowIndex, this.focusColumnIndex);
	}
	
    /*属性读取和修改的函数接口*/
	public void setRowHeight(double rowHeight) {
		this.rowHeight = rowHeight;	
	}
	
	public double getRowHeight() {
		return rowHeight;
	}
	
	public void setRepeatCount(int repeatCount){
		this.repeatCount = repeatCount;
	}
	
	public int getRepeatCount(){
		return this.repeatCount;
	}
	
	public void setRepeatGap(int repeatGap){
		this.repeatGap = repeatGap;
	}
	public int getRepeatGap(){
		return this.repeatGap;
	}
	
	public void setRowGap(int rowGap){
		this.rowGap = rowGap;
	}
	
	public int getRowGap(){
		return this.rowGap;
	}
	
	public void setColumnGap(int columnGap){
		this.columnGap = columnGap;
	}
	
	public int getColumnGap(){
		return this.columnGap;
	}
	
	public void clearColumn(){
		columnDefs.clear();
	}
	
	public void addColumn(DefSize defSizes){
		columnDefs.add(defSizes);
	}
	
	public DefSize getColumn(int index){
		return columnDefs.get(index);
	}
	
	public void setColumn(int index, DefSize defSizes){
		columnDefs.set(index, defSizes);
	}
	
	public void removeColumn(int index){
		columnDefs.remove(index);
	}
	
	public int getColumnCount(){
		return columnDefs.size();
	}
	
	public void setColumnDefs(ArrayList<DefSize>  columnDefs){
		// Replaces the list reference itself, so later addColumn and removeColumn calls modify the
		// caller's list.
		this.columnDefs = columnDefs;
	}
	
	public ArrayList<DefSize> getColumnDefs(){
		return columnDefs;
	}
	
	public void addComponent(BaseLayoutComponent component){
		components.add(component);
		// The node is appended to the children, so it paints above the chrome added in the
		// constructor.
		getChildren().add(component.toNode());
		
		highlightTracker.invalidateInTop();
		focusTracker.lightOffRect();
	}
	
	public void addComponent(int index, BaseLayoutComponent component){
		// An index of -1, such as indexOf returns for a missing component, inserts at the front;
		// the node is still appended at the end of the children whatever the index.
		if (index == -1){
			index = 0;
		}
		components.add(index, component);
		getChildren().add(component.toNode());
		
		highlightTracker.invalidateInTop();
		focusTracker.lightOffRect();
	}
	
	public void addComponent(BaseLayoutComponent component, int rowIndex, int columnIndex){
		// The location is set before the component is stored, so layout always finds a CellID on
		// it.
		component.setLocation(new CellID(rowIndex, columnIndex));
		
		components.add(component);
		getChildren().add(component.toNode());
		
		highlightTracker.invalidateInTop();
		focusTracker.lightOffRect();
	}
	
	
	public void removeComponent(BaseLayoutComponent component){
		// Removes the first entry equal to the component; if it is absent, neither list changes.
		components.remove(component);
		getChildren().remove(component.toNode());
	}
	
	public void removeComponent(int index){
		// The component is fetched before removal because its node is needed to detach it from the
		// children.
		BaseLayoutComponent component = components.get(index);
		components.remove(index);
		getChildren().remove(component.toNode());		
	}
	
	public int indexOf(BaseLayoutComponent component){
		return components.indexOf(component);
	}
	
	public BaseLayoutComponent getComponent(String key){
		// Linear scan that returns the first component whose key equals the given one, or null
		// when none matches.
		for (int i = 0; i < components.size(); i++){
			BaseLayoutComponent bc = components.get(i);
			if (bc.getKey().equals(key)){
				return bc;
			}
		}
		return null;
	}
	
	public BaseLayoutComponent getComponent(){
		return component;
	}
	
	public ArrayList<BaseLayoutComponent> getComponents(){
		return components;
	}
	
	protected double computePrefHeight(double w) {
	    double prefHeight = 0.0;
	    
	    Iterator<BaseLayoutComponent> iterator = this.components.iterator();
	    // This local list shadows the rowHeight field, which is therefore read as this.rowHeight
	    // below.
	    ArrayList<Double>  rowHeight = new ArrayList<Double>();
	    while (iterator.hasNext()){
	    	BaseLayoutComponent component = iterator.next();
	    	CellID cellID = (CellID) component.getLocation();
	    	int rowIndex = cellID.getRowIndex();

	    	// Pads the list so rowIndex is valid, filling with the larger of the configured row
	    	// height and MinHeight; rows holding no component keep that default.
	    	ArrayUtil.ensureDoubleArrayList(rowHeight, rowIndex + 1, Math.max(this.rowHeight, MinHeight));
	    	
	    	double componentHeight = component.computePrefHeight(w);
	    	// Each row takes its tallest component, e.g. heights 30 and 10 in rows 0 and 2 with
	    	// default 25 give rows 30, 25, 25.
	    	rowHeight.set(rowIndex, Math.max(componentHeight, rowHeight.get(rowIndex)));
	    }
	    
	    prefHeight +=   ArrayUtil.sumDoubleArrayList(rowHeight);
	    prefHeight += 10.0; //留着气泡区域
        prefHeight += 2.0; //焦点区域
   	    // One 5-pixel gap between each pair of rows; for the three rows above this adds 10, so the
   	    // total is 80 + 10 + 2 + 10 + 30 = 132 before insets.
   	    double tbgaps = 5 * (rowHeight.size() - 1);
      	prefHeight += tbgaps;
	    prefHeight += 30.0; //底部留白

		return getInsets().getTop() + prefHeight + getInsets().getBottom();
	}
	
	@Override
	protected double computePrefWidth(double h) {
		double prefWidth = 0.0;
		// Every column starts at MinWidth; fixed columns and component widths can only raise it.
		ArrayList<Double> columnWidth = ArrayUtil.newDoubleArrayList(this.columnDefs.size(), MinWidth);
		
		int columnCount = this.columnDefs.size();
		Integer[] spanWeights = new Integer[columnCount]; 
		for (int i = 0; i < columnCount; i++){
			DefSize defSize = this.columnDefs.get(i);
			// 尺寸类型 0、5 为绝对列宽
			if (defSize.getSizeType() == 0 || defSize.getSizeType() == 5){
		 		columnWidth.set(i, Math.max(columnWidth.get(i), defSize.toFixSize()));
		 		spanWeights[i] = -1;
			}
			else{	
		  		spanWeights[i] = defSize.getSize();
			}	
		}
		
		Iterator<BaseLayoutComponent> iterator = this.components.iterator();
	    while (iterator.hasNext()){
	    	BaseLayoutComponent component = iterator.next();
	    	CellID cellID = (CellID) component.getLocation();
	    	int columnIndex = cellID.getColumnIndex();
	    	// A component widens its column to its preferred width; it never narrows it.
	    	columnWidth.set(columnIndex, Math.max(component.computePrefWidth(h), columnWidth.get(columnIndex)));
	    }
	    
	    //计算相对列宽、百分比列宽
	    double[] spanUnitSize = new double[columnCount];
	    for (int i = 0; i < columnCount; i++){
	    	Integer spanWeight = spanWeights[i];
	    	// A weight of 0 gives a unit size of 0, so that column can never become the widest
	    	// unit.
	    	if (spanWeight.intValue() == 0){
	    		spanUnitSize[i] = 0.0;
	    	}
	    	else if (!spanWeight.equals(-1)){
	    		// Width per weight unit, e.g. width 80 with weight 2 gives 40.
	    		spanUnitSize[i] = columnWidth.get(i) / spanWeight.intValue();
	    	}
	    }
	    
	    int maxIndex = -1; 
	    double maxSpanUnitSize = 0.0;
	    // Finds the weighted column needing the largest unit size; if every unit is 0, maxIndex
	    // stays -1 and maxSpanUnitSize stays 0.
	    for (int i = 0; i < columnCount; i++){
	    	if (spanWeights[i].equals(-1)){
	    		continue;
	    	}
	    	
	    	double unitSize = spanUnitSize[i];
	    	if (unitSize > maxSpanUnitSize){
	    		maxSpanUnitSize = unitSize;
	    		maxIndex = i;
	    	}	
	    }
	    
	    for (int i = 0; i < columnCount; i++){
	    	Integer spanWeight = spanWeights[i];
	    	if (spanWeight.equals(-1)){
	    		continue;
	    	}
	    	if (i == maxIndex){
	    		continue; 
	    	}
	    	
	    	// Every other weighted column is rescaled to that unit, which keeps the weight ratios;
	    	// e.g. weights 1 and 2 both at 80 give units 80 and 40, so column 1 becomes 160 and
	    	// the total is 80 + 160 + 5 + 4 = 249.
	    	columnWidth.set(i, maxSpanUnitSize * spanWeight);
	    }
	    prefWidth += ArrayUtil.sumDoubleArrayList(columnWidth);
        prefWidth += hgap * (columnWidth.size() - 1);
        // 2 pixels for the focus area on each side, matching the 2 + 2 that layoutChildren
        // subtracts.
        prefWidth += 2.0; //焦点区域
        prefWidth += 2.0;
		
		return getInsets().getLeft() + prefWidth + getInsets().getRight();
	}
	
	private void calcGridMetrics(double w, double h){
		ArrayList<Double> rowHeight = new ArrayList<Double>();
		// Same sizing rules as computePrefWidth, but percentage columns here are sized against the
		// real width w, which layoutChildren passes in with focus areas and column gaps already
		// removed.
		ArrayList<Double> columnWidth = ArrayUtil.newDoubleArrayList(this.columnDefs.size(), MinWidth);
		
		//计算绝对列宽
		int columnCount = this.columnDefs.size();
		for (int i = 0; i < columnCount; i++){
			DefSize defSize = this.columnDefs.get(i);
			if (defSize.getSizeType() == 0 || defSize.getSizeType() == 5){
		 		columnWidth.set(i, Math.max(columnWidth.get(i), defSize.toFixSize()));
			}
		}
    	
	    //计算控件最大宽度、高度
	   	Iterator<BaseLayoutComponent> iterator = components.iterator();
	    while (iterator.hasNext()){
	    	BaseLayoutComponent component = iterator.next();
	    	CellID cellID = (CellID) component.getLocation();

	     	int columnIndex = cellID.getColumnIndex();
	    	columnWidth.set(columnIndex, Math.max(component.computePrefWidth(h), columnWidth.get(columnIndex)));
	    	
	    	int rowIndex = cellID.getRowIndex();
	    	
	    	ArrayUtil.ensureDoubleArrayList(rowHeight, rowIndex + 1, Math.max(this.rowHeight, MinHeight));
	    	
	    	double componentHeight = component.computePrefHeight(w);
	    	rowHeight.set(rowIndex, Math.max(componentHeight, rowHeight.get(rowIndex)));
	    }
	    
	    // An extra empty row is always appended so there is a row below the content to drop into;
	    // with no components the grid has exactly this one row.
	    rowHeight.add(MinHeight); //保持至少有一个空行
	    
    	//计算比例列宽
        double factorWidth = w;
        // Fixed columns and type 2 columns, at their measured widths, are taken out of the width
        // left for percentage columns; types 1, 3 and 4 are not subtracted.
        for (int i = 0; i < this.columnDefs.size(); i++){
        	DefSize defSize = this.columnDefs.get(i); 	
			switch (defSize.getSizeType()){
			case 2:
				factorWidth -= columnWidth.get(i);
				break;
			case 5:
			case 0:
		 		columnWidth.set(i, Math.max(columnWidth.get(i), defSize.toFixSize()));
		 		factorWidth -= columnWidth.get(i);
				break;
			}
        }
        
	    for (int i = 0; i < this.columnDefs.size(); i++){
        	DefSize defSize = this.columnDefs.get(i); 	
			switch (defSize.getSizeType()){
			case 1:
				// A type 1 column gets its percentage of the remaining width but never less than
				// its measured width; e.g. w 500 with a 100-pixel fixed column leaves 400, so a 50
				// percent column becomes 200.
				columnWidth.set(i, Math.max(columnWidth.get(i), factorWidth * defSize.getSize() / 100.0));
				break;
			}
        }
	    
	    ArrayList<Span> columnSpans = new ArrayList<Span>();
	    double columnOffset = 0;
	    int v_columnCount = this.columnDefs.size();
	    for (int i = 0; i < v_columnCount; i++){
	    	// Each column span runs from its offset to offset plus width, with the third value
	    	// extending over the following gap; widths 100 and 200 give 0 to 100 (105) and 105 to
	    	// 305 (310).
	    	columnSpans.add(new Span(columnOffset, columnOffset + columnWidth.get(i), columnOffset + columnWidth.get(i) + hgap, false));
	    	columnOffset += columnWidth.get(i) + hgap;
	    }
	    // A zero-length closing span at the end offset, so there is one more span than columns;
	    // rows below end the same way.
	    columnSpans.add(new Span(columnOffset, columnOffset, columnOffset, false));
	    
	    ArrayList<Span> rowSpans = new ArrayList<Span>();
	    double rowOffset = 0;
	    int v_rowCount = rowHeight.size();
	    for (int i = 0; i < v_rowCount; i++){
	    	rowSpans.add(new Span(rowOffset, rowOffset + rowHeight.get(i), rowOffset + rowHeight.get(i) + vgap, false));
	    	rowOffset += rowHeight.get(i) + vgap;
	    }
	    rowSpans.add(new Span(rowOffset, rowOffset, rowOffset, false));
	    
    
	    // These cached sizes and spans are what hit testing, highlighting and focus read until the
	    // next layout pass.
	    gridMetrics.setColumnSizes(columnWidth);
	    gridMetrics.setRowSizes(rowHeight);
	    gridMetrics.setColumnSpans(columnSpans);
	    gridMetrics.setRowSpans(rowSpans);
	   
	}
			
	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
		double w = this.getWidth();
		double h = this.getHeight();
		
		double l = insets.getLeft();
		double r = insets.getRight();
		double t = insets.getTop();
		double b = insets.getBottom();
		// Space inside the insets; the tracker uses the same area.
		double _w = w - l - r;
		double _h = h - t - b;

        //内容区域 = 可用区域 - 两侧焦点区域
		double contentW = _w - 2 - 2;
		double contentH = _h - 2 - 2;
		// The grid lines use the width before gap deduction.
		double gridW = contentW;
		//扣除列间隔
		if (!columnDefs.isEmpty()){
			contentW -= hgap * (columnDefs.size() - 1);
		}
		/*计算、排列内部组件*/
      	calcGridMetrics(contentW, contentH);
		tracker.locate(l, t, w - l - r, h - t - b);
		// A 10-pixel grabber strip across the top; yOffset starts the grid below it.
		grabber.resizeRelocate(l, t, w - l - r, 10.0);
		// The flag and menu button are placed from the full width w, so they sit in the top-right
		// corner over the grabber strip.
		flag.resizeRelocate(w - 10.0, t, 10.0, 10.0);
		rightMenu.resizeRelocate(w - 30.0 - 6.0, t, 24.0, 10.0);
		
		xOffset = l + 2.0;
		yOffset = t + 10.0;
		new Insets(0.0, 0.0, 0.0, 0.0);
		// Each component fills exactly one cell, the width of its column and the height of its
		// row.
		for (int i = 0; i < components.size(); ++i) {	
			BaseLayoutComponent component = components.get(i);
			CellID cellID = (CellID) component.getLocation();
			int rowIndex = cellID.getRowIndex();
			int columnIndex = cellID.getColumnIndex();
			
			double cellX = gridMetrics.getColumnSpan(columnIndex).getFirst() + xOffset ;
			double cellY = gridMetrics.getRowSpan(rowIndex).getFirst() + yOffset;
			double cellW = gridMetrics.getColumnSize(columnIndex) ;
			double cellH = gridMetrics.getRowSize(rowIndex) ;

			// The bounds are recorded on the component as well as applied to its node.
			component.setBounds(cellX, cellY, cellW, cellH);
			component.toNode().resizeRelocate(cellX, cellY, cellW, cellH);
		}
		       
		// Grid lines are rebuilt from the fresh metrics after every component is placed.
		GridLinesUtil.install(component, gridLines, gridMetrics, xOffset, yOffset, gridW, contentH, rowGridLines, columnGridLines);
	}
	
	//控件选中：显示或隐藏选择框
	public void markSelect(boolean selectAll, boolean resetFocus){
    	//选中时获得焦点
		if (selectAll){
    	   requestFocus();
		}
    	//选中标识
		this.grabber.markSelect(selectAll);
		if (selectAll){
			tracker.show();
		}
		else{
			tracker.hide();
		}
	}
	
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isDrag){
		DragDropTarget dtaarget = null;
		
		/*控件*/
		Iterator<BaseLayoutComponent> iterator = components.iterator();
		while (iterator.hasNext()){
			BaseLayoutComponent item = iterator.next();
			if (item.ptInBounds(x, y)){
				if ((dtaarget = item.hitTestDragTarget(item.parentToLocalX(x), item.parentToLocalY(y), isDrag)) != null){
					break;
				}
			}
		}
		if (dtaarget == null){
			// Pane coordinates are turned into grid coordinates by removing the grabber and focus
			// offsets before the span lookup.
			double vx = x - xOffset;
			double vy = y - yOffset;

		    int rowCount = gridMetrics.getRowSpanCount();
		    int columnCount = gridMetrics.getColumnSpanCount();
		    int rowIndex = gridMetrics.getRowIndex(0, rowCount - 1, vy, false);
		    int columnIndex = gridMetrics.getColumnIndex(0, columnCount - 1, vx, false);
		    if (rowIndex != oldRowIndex || columnIndex != oldColumnIndex){
		    	// A point outside the grid on either axis turns the highlight off instead of
		    	// drawing it.
		    	if (rowIndex != -1 && columnIndex != -1){
			    	Span rowSpan = gridMetrics.getRowSpan(rowIndex);
			    	Span columnSpan = gridMetrics.getColumnSpan(columnIndex);
		    	
			        highlightTracker.lightOnRect(columnSpan.getFirst() + xOffset, rowSpan.getFirst() + yOffset, columnSpan.getSize(), rowSpan.getSize());	
		    	}
		    	else{
		    		highlightTracker.lightOffRect();
		    	}
		    	
		        oldRowIndex = rowIndex;
		        oldColumnIndex = columnIndex;
		    }
			
			// A target for this layout's cell is returned even when either index is -1.
			dtaarget = new DragDropTarget(component, new CellID(rowIndex,columnIndex));
		}
		return dtaarget;
	}
	
	public void clearDragTargetMark(){
	    highlightTracker.lightOffRect();
	}
	
	
    /*
	 * 接受变换框事件
	 */
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle parentRect,int part) {
		// Tracker-local event coordinates are mapped through parentRect to parent coordinates;
		// with no parent component the event is dropped.
		double parentX = tracker.pointToParentX(parentRect, event.getX());
		double parentY = tracker.pointToParentY(parentRect, event.getY());
		BaseLayoutComponent parent = component.getParent();
		if(parent != null){
			parent.childTrackerMousePressed(component, parentX, parentY,part);
		}
	}
	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle parentRect,int part) {
		double parentX = tracker.pointToParentX(parentRect, event.getX());
		double parentY = tracker.pointToParentY(parentRect, event.getY());
		BaseLayoutComponent parent = component.getParent();
		if(parent != null){
			parent.childTrackerMouseReleased(component, parentX, parentY,part);
		}
	}
	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle parentRect,int part) {
		double parentX = tracker.pointToParentX(parentRect, event.getX());
		double parentY = tracker.pointToParentY(parentRect, event.getY());
		BaseLayoutComponent parent = component.getParent();
		if(parent != null){
			parent.childTrackerMouseDragged(component, parentX, parentY,part);
		}
	}
	
	/**
	 * 点位置转换为网格行
	 * 
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @return 行索引
	 */
	public int hitTestRow(double x, double y) {
	    // The coordinate is looked up in the cached row spans as given, without the yOffset that
	    // hitTestDragTarget subtracts first; x is not used.
	    int rowCount = gridMetrics.getRowSpanCount();
		int rowIndex = gridMetrics.getRowIndex(0, rowCount - 1, y, true);
        	
		return rowIndex;
	}
	
	/**
	 * 点位置转换为网格列
	 *
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @return 列索引
	 */
	public int hitTestColumn(double x, double y) {
	    int columnCount = gridMetrics.getColumnSpanCount();
		int columnIndex = gridMetrics.getColumnIndex(0, columnCount - 1, x, true);
		return columnIndex;
	}
	
	/*状态改变*/
	public IDesignState getNewComponentState() {
		return newComponentState;
	}
	
	/**
	 * Returns the state it was given, so callers can assign and use it in one expression.
	 */
	public IDesignState setCurrentState(IDesignState currentState){
		this.currentState = currentState;
		return currentState;
	}
	
	public IDesignState getNormalState(){
		return normalState;
	}
	
	/*显示高亮区*/
	public void hideHighlightArea(){
    	highlightTracker.lightOffRect();   		 
	}
	
	public void showHighlightArea(int startColumn, int startRow, int endColumn, int endRow){
	    // The rectangle starts at the first cell's span and covers the row and column range sizes
	    // measured by gridMetrics.
	    double cellX = gridMetrics.getColumnSpan(startColumn).getFirst() + xOffset ;
	    double cellY = gridMetrics.getRowSpan(startRow).getFirst() + yOffset;
	    double cellW = gridMetrics.calcColumnSize(startColumn, endColumn);
		double cellH = gridMetrics.calcRowSize(startRow, endRow);
		
		highlightTracker.lightOnRect(cellX, cellY, cellW, cellH);
	}

	public void setFocusCell(int rowIndex, int columnIndex){
		// Same cell as before returns at once, so the focus rectangle is redrawn only when the
		// focused cell changes.
		if (rowIndex == this.focusRowIndex && columnIndex == focusColumnIndex){
			return;
		}
		double cellX = gridMetrics.getColumnSpan(columnIndex).getFirst() + xOffset ;
	    double cellY = gridMetrics.getRowSpan(rowIndex).getFirst() + yOffset;
	    double cellW = gridMetrics.calcColumnSize(columnIndex, columnIndex);
		double cellH = gridMetrics.calcRowSize(rowIndex, rowIndex);
		
		// Drawn one pixel lower than the cell top.
		focusTracker.lightOnRect(cellX, cellY + 1, cellW, cellH);
		focusRowIndex = rowIndex;
		focusColumnIndex = columnIndex;
	}
	
	public void setHeadRightState(boolean state){
		if (state){
			// setAll replaces every style class, so exactly one of the two flag classes is in
			// effect afterwards.
			flag.getStyleClass().setAll("move-grabber-rightflag-true");
		}
		else{
			flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
	}
	
	public void setHeadRightVisible(boolean mode){
		// The argument is inverted: true hides both the flag and the menu button.
		flag.setVisible(!mode);
		rightMenu.setVisible(!mode);
	}
}
