/*
 * Holds the design-time model of a spreadsheet-like grid: a list of top-level columns, which may
 * nest child columns, and a list of rows whose cells line up with the leaf columns.
 * updateRowPosition stacks row pixel positions. calcColumnDeep followed by calcColumnLayout places
 * the columns, and that order matters because layout reads the depth just computed. Inserting,
 * removing or swapping a column changes columnArray and makes the matching cell change in every
 * row, keeping column keys and captions in positional order. Merging marks a head cell with its
 * span and each other covered cell with its offset from the head. Pixel lookups map x/y positions
 * back to indices.
 */
package com.vellelia.yes.design.template.excel.grid.model;

import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.cmd.updateRowHeightCmd;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javafx.scene.paint.Color;

public class InDesignGridModel{	
	private ArrayList<InDesignGridColumn> columnArray = null;
	private ArrayList<InDesignGridRow> rowArray = null;
	/**
	 * Starts at 1, but calcColumnDeep resets it to 0 and takes the maximum depth over the columns,
	 * so it is 0 once columns are cleared and recalculated.
	 */
	private int maxColumnDeep = 1;         // 最大的层深度
	private String key = "";
	private String caption = "";
	private IInDesignGridModelListener listener = null;
	/**
	 * Must be set before setRowHeight is called, because that method reaches the command site
	 * through it.
	 */
	private IInDesignGridListener gridListener = null;
	
	
	public InDesignGridModel(IInDesignGridListener gridListener){
		this.gridListener = gridListener;
		this.columnArray = new ArrayList<InDesignGridColumn>();
		this.rowArray = new ArrayList<InDesignGridRow>();
	}
	
	public void setListener(IInDesignGridModelListener listener){
		this.listener = listener;
	}
	
	public IInDesignGridModelListener getListener(){
	    return this.listener;	
	}
	
	public void setGridListener(IInDesignGridListener gridListener){
		this.gridListener = gridListener;
	}
	
	public IInDesignGridListener getGridListener(){
		return this.gridListener;
	}

	public void setKey(String key){
		this.key = key;
	}
	
	public String getKey(){
		return key;
	}
	
	public void setCaption(String caption){
		this.caption = caption;
	}
	
	public String getCaption(){
		return caption;
	}
	
	/**
	 * Passing -1 appends the row below the current bottom. Any other index inserts it and restacks
	 * every row, because all rows after the insertion point move down by the new row's height.
	 * Returns the index the row ends up at.
	 */
	public int addRow(int index, InDesignGridRow row) {		
		int newIndex = -1;
		// Cells are ensured before the row is placed, so a newly created row already has cells
		// when later calls use getCell on it.
		row.ensureCells();
		if(index == -1){		
			int mostBottom = getMostBottom();
			newIndex = rowArray.size();
			row.setTop(mostBottom);			
			row.setBottom(mostBottom + row.getHeight());
			rowArray.add(row);
		}else{
			int prevBottom = 0;
			if(index > 0){				
				InDesignGridRow prevRow = rowArray.get(index-1);
				prevBottom = prevRow.getBottom();
			}
			row.setTop(prevBottom);
			row.setBottom(prevBottom + row.getHeight());
			rowArray.add(index, row);
			newIndex = index;
			updateRowPosition();
		}
		setRowArray(rowArray);
		return newIndex;
	}
	
	/**
	 * Appends without ensuring cells and without restacking, so the row must already have its
	 * cells and goes strictly at the bottom.
	 */
	public void addRowNotEmpty(InDesignGridRow row) {
		int mostBottom = getMostBottom();
		row.setTop(mostBottom);			
		row.setBottom(mostBottom + row.getHeight());
		rowArray.add(row);
	}
	
	/**
	 * Lays rows end to end from 0 with no gaps. For example, heights 20 and 30 give the spans
	 * [0,20) and [20,50); each bottom is exclusive and equals the next row's top.
	 */
	public void updateRowPosition(){		
		int pos = 0;
		int size = rowArray.size();
		InDesignGridRow row = null;		
		for(int i = 0; i < size; i++){
			row = rowArray.get(i);
			row.setTop(pos);
			row.setBottom(pos + row.getHeight());
			pos += row.getHeight();
		}
		setRowArray(rowArray);
	}	
	
	public int getRowCount(){
		return rowArray.size();
	}
	public InDesignGridRow getRowAt(int index){
		return rowArray.get(index);
	}
	
	/**
	 * Throws for an out-of-range index; the rows that remain are restacked so the gap closes.
	 */
	public void removeRow(int index){
		rowArray.remove(index);
		updateRowPosition();
	}	
	
	/**
	 * Derived from the current column count, so it is the id for the slot just past the last
	 * column.
	 */
	private String getDefaultColumnID(){		
		int size = columnArray.size();
		String name = ColumnIDUtil.toColumnID(size);
		return name;		
	}
		
	/**
	 * The new column first takes the id of the slot past the end. When inserting at an index, the
	 * swap loop then bubbles that id to the last slot. For example, ids [k0,k1,k2] with an insert
	 * at 1 become [k0,new,k1,k2]; two swaps give [k0,k1,k2,new], so the new column takes k1 and
	 * the old k1 and k2 columns move up to k2 and the new id. Each row gets one cell at the same
	 * index.
	 */
	public int addColumn(int index, InDesignGridColumn column) {
		int newIndex = -1;
		String defaultID =getDefaultColumnID();
		column.setKey(defaultID);
		column.setCaption(defaultID);
		if(index == -1){		
			newIndex = columnArray.size();
			columnArray.add(column);				
			int size = rowArray.size();
			InDesignGridRow row = null;					
			for(int i = 0; i < size; i++){
				row = rowArray.get(i);
				row.insertTail(1);
				rowArray.set(i, row);
			}						
		}else{			
			columnArray.add(index, column);	
			newIndex = index;
			int size = rowArray.size();
			InDesignGridRow row = null;					
			for(int i = 0; i < size; i++){
				row = rowArray.get(i);
				row.insertAt(index, 1);
				rowArray.set(i, row);				
			}	
			// Each key is set from the caption, so after this loop keys and captions are equal for
			// every shifted column.
			for(int i=index;i<(this.columnArray.size()-1);i++){
				String previousCaption=this.columnArray.get(i).getCaption();
				String nextCaption=this.columnArray.get(i+1).getCaption();
				this.columnArray.get(i).setCaption(nextCaption);
				this.columnArray.get(i+1).setCaption(previousCaption);
				this.columnArray.get(i).setKey(nextCaption);
				this.columnArray.get(i+1).setKey(previousCaption);
			}
		}		
		setRowArray(rowArray);
		calcColumnDeep();
		calcColumnLayout();
		return newIndex;
	}
	
	/**
	 * Reports every pair as equal, so a stable sort with it keeps the original order.
	 */
	class MyComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			return 0;
		}
	}
	
	/**
	 * Each column places itself from pos and returns how far pos advances; it needs maxColumnDeep
	 * already computed by calcColumnDeep.
	 */
	public void calcColumnLayout(){
		int pos = 0;
		int size = columnArray.size();
		InDesignGridColumn column = null;
		for(int i = 0; i < size; i++){
			column = columnArray.get(i);
			pos += column.calcLayout(pos, maxColumnDeep);
		}
	}
			
	/**
	 * Each top-level column reports its depth starting from level 0; an empty column list leaves
	 * the depth at 0.
	 */
	public void calcColumnDeep(){
		maxColumnDeep = 0;
		int size = columnArray.size();
		InDesignGridColumn column = null;
		for(int i = 0; i < size; i++){
			column = columnArray.get(i);
			maxColumnDeep = Math.max(maxColumnDeep, column.calcColumnDeep(0));
		}
	}	
	
	
	public int getMaxColumnDeep() {
		return maxColumnDeep;
	}
	
	public int getColumnCount(){		
		return columnArray.size();
	}
	
	/**
	 * Removes the top-level column at the index. It then shifts ids so each slot keeps its
	 * positional caption and key. For example, [k0,k1,k2,k3] with index 1 removed first gives
	 * [k0,k2,k3]; the loop renames them to [k0,k1,k2], dropping the last id. The cell at the same
	 * index is removed from every row, then depth and layout are recomputed.
	 */
	public void removeColumn(int index){		
		InDesignGridColumn column = columnArray.get(index);
		//re-set the remove column caption
		String carryCaption=null;
		String shiftCaption=columnArray.get(index).getCaption();
		
		columnArray.remove(index);
		for(int i=index;i<this.columnArray.size();i++){
			if(i==index){
				carryCaption=this.columnArray.get(i).getCaption();
				this.columnArray.get(i).setCaption(shiftCaption);
				this.columnArray.get(i).setKey(shiftCaption);
			}else{
				shiftCaption=this.columnArray.get(i).getCaption();
				this.columnArray.get(i).setCaption(carryCaption);
				this.columnArray.get(i).setKey(carryCaption);
				carryCaption=shiftCaption;
			}
		}
		
		
		// Deletes a single cell per row, so it assumes the top-level index also equals the cell
		// index.
		Iterator<InDesignGridRow> it = rowArray.iterator();
		InDesignGridRow row = null;
		while(it.hasNext()){
			row = it.next();			
			row.remove(index);
		}	
		
		calcColumnDeep();
		calcColumnLayout();
	}
	
	/**
	 * 计算指定列的所有叶子节点的索引位置及数量
	 * @param topIndex 要计算的列在顶层列数组的位置
	 * @param column 要计算的列
	 * @return
	 */
	public ColumnSpan calcLeafSpan(int topIndex, InDesignGridColumn column){
		// The starting cell index is the sum of the leaf counts of all top-level columns before
		// topIndex, plus, for a nested column, the leaves to its left inside its top parent. For
		// example, with top-level leaf counts 2 and 3, the second child of top column 1 that has
		// one leaf to its left starts at 2 + 1 = 3.
		ColumnSpan span = new ColumnSpan();
		if(column.getParent() != null){
			//说明不是主列
			InDesignGridColumn topParent = column.getTopParent();
			int fromIndex = 0;
			for(int i = 0; i < topIndex; i++){
				InDesignGridColumn tmpColumn = columnArray.get(i);				
				fromIndex += tmpColumn.getLeafCount();
			}
			fromIndex += topParent.calcLeftLeafCount(column);
			int leafCount = column.getLeafCount();
			span.setX(fromIndex);
			span.setXSpan(leafCount);
		}else{
			//是主列
			int leafCount = column.getLeafCount();
			int fromIndex = 0;
			for(int i = 0; i < topIndex; i++){
				InDesignGridColumn tmpColumn = columnArray.get(i);
				fromIndex += tmpColumn.getLeafCount();
			}			
			span.setX(fromIndex);
			span.setXSpan(leafCount);
		}
		return span;
	}
	
	public ColumnSpan calcLeafSpan(int topIndex){
		return calcLeafSpan(topIndex, columnArray.get(topIndex));
	}
	
	/**
	 * 计算指定列的所有叶子节点的索引位置及数量
	 * @param column 要计算的列
	 * @return
	 */
	public ColumnSpan calcLeafSpan(InDesignGridColumn column){
		// When the column or its top parent is not in columnArray, indexOf gives -1, the summing
		// loop runs zero times, and the span starts at 0 plus any left-leaf count.
		int topIndex = -1;
		if(column.getParent() != null){
			//说明不是主列
			topIndex = columnArray.indexOf(column.getTopParent());			
		}else{		
			//是主列
			topIndex = columnArray.indexOf(column);
		}
		return calcLeafSpan(topIndex, column);
	}
	
	/**
	 * 删除各行中指定列的叶子节点所对应的单元格
	 * @param column
	 * @param span 叶子节点的索引位置及数量，为null时自动计算
	 */
	public void removeColumn(InDesignGridColumn column, ColumnSpan span){
		if(span == null){
			span = calcLeafSpan(column);
		}
		int fromIndex = span.getX();
		int leafCount = span.getXSpan();
		if(column.getParent() != null){
			//说明不是主列
			int size = rowArray.size();
			InDesignGridRow row = null;					
			for(int i = 0; i < size; i++){
				row = rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		}else{		
			//是主列
			int size = rowArray.size();
			InDesignGridRow row = null;					
			for(int i = 0; i < size; i++){
				row = rowArray.get(i);
				row.removeAt(fromIndex, leafCount);
			}
		}
	}
	
	public InDesignGridColumn getColumnAt(int index){
		return columnArray.get(index);
	}
	
	public InDesignGridColumn getLeafColumn(int index){		
		return columnArray.get(index);
	}
	
	/**
	 * Goes through the row list, so an out-of-range row or column index throws rather than
	 * returning null.
	 */
	public InDesignGridCell getCell(int rowIndex, int columnIndex){
		return getRowArray().get(rowIndex).getCell(columnIndex);
	}	
	
	/**
	 * 获取网格滚动的宽度
	 * @return
	 */
	public int getScrollWidth(){
		int tmpLeft = 0;
		int tmpRight = 0;
		if(!columnArray.isEmpty()){
			tmpRight = columnArray.get(columnArray.size() -1).getRight();
		}
		return tmpRight - tmpLeft;
	}
	
	/**
	 * 获取网格滚动的高度
	 * @return
	 */
	public int getScrollHeight(){
		int tmpTop = 0;
		int tmpBottom = 0;
		if(!rowArray.isEmpty()){
			tmpBottom = rowArray.get(rowArray.size() -1).getBottom();
		}		
		return tmpBottom - tmpTop;
	}
	
	/**
	 * 获取网格内容中最底部的位置
	 * @return
	 */
	public int getMostBottom(){
		if(rowArray.isEmpty()){
			return 0;
		}
		return rowArray.get(rowArray.size() -1).getBottom();
	}
	
	/**
	 * 获取网格内容中最右侧的位置
	 * @return
	 */
	public int getMostRight(){
		if(columnArray.isEmpty()){
			return 0;
		}
		return columnArray.get(columnArray.size() -1).getRight();
	}	
	
	/**
	 * Binary search over rows by pixel offset, relying on rows being sorted and stacked by
	 * updateRowPosition. For example, with three rows of height 20 and offset 45 over 0..2: mid 1
	 * covers [20,40), 45 lies past it, so the search moves to (2,2), where [40,60) contains 45 and
	 * the result is 2. It returns -1 past the last row.
	 */
	public int getRowIndex(int begin, int end, int rowDistance){		
		if(end < begin){
			return -1;
		}
		int mid = (begin + end) / 2;		
		InDesignGridRow row = rowArray.get(mid);
		if(row.getTop() <= rowDistance && rowDistance < row.getBottom()){
			return mid;
		}
		if(begin == end){			
			return -1;
		}			
		if(rowDistance < row.getTop()){
			mid--;
			if(mid < begin){				
				mid = begin;
			}
			return getRowIndex(begin, mid, rowDistance);
		}else{
			mid++;
			if(mid > end){				
				mid = end;
			}
			return getRowIndex(mid, end, rowDistance);
		}
	}
	
	/**
	 * Same pixel search over columnArray using left/right edges.
	 */
	public int getContentColumnIndex(int begin, int end, int columnDistance){
		if(end < begin){
			return -1;
		}
		int mid = (begin + end) / 2;		
		InDesignGridColumn column = columnArray.get(mid);
		if(column.getLeft() <= columnDistance && columnDistance < column.getRight()){
			return mid;
		}
		if(begin == end){			
			return -1;
		}			
		if(columnDistance < column.getLeft()){
			mid--;
			if(mid < begin){				
				mid = begin;
			}
			return getContentColumnIndex(begin, mid, columnDistance);
		}else{
			mid++;
			if(mid > end){				
				mid = end;
			}
			return getLeafColumnIndex(mid, end, columnDistance);
		}
	}	
	
	
	public void setLeafColumnWidth(int index, int width){		
		InDesignGridColumn column = columnArray.get(index);		
		column.setWidth(width);
		calcColumnLayout();		
	}	
		
	/**
	 * Applies the height through a command run by the grid site, then also writes the height into
	 * the row's meta object.
	 */
	public void setRowHeight(int index, int height){
		InDesignGridRow row = rowArray.get(index);
		updateRowHeightCmd cmd = new updateRowHeightCmd(row, height, this);
		getGridListener().getSite().doCmd(cmd);
		row.getMetaObject().setHeight(height);
	}		
	
	/**
	 * Grows the rectangle by probing the cells along its four edges, then calls itself again with
	 * the grown span until a pass leaves the bounds unchanged. The stop test relies on
	 * CellSpan.equals comparing the bounds.
	 */
	public void adjustCellSpan4Merge(CellSpan cellSpan){
		int left = cellSpan.getLeft();
		int top = cellSpan.getTop();
		int right = cellSpan.getRight();
		int bottom = cellSpan.getBottom();
		int rowIndex = -1;
		int columnIndex = -1;		
		CellSpan workCellSpan = new CellSpan(-1, -1, -1, -1);
		CellID cell = new CellID(-1, -1);
		for(columnIndex = cellSpan.left; columnIndex <= cellSpan.right; columnIndex++){
			cell.columnIndex = columnIndex;
			cell.rowIndex = cellSpan.top;
			workCellSpan = enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if(workCellSpan != null && workCellSpan.top < top){
				top = workCellSpan.top;
			}			
			cell.rowIndex = cellSpan.bottom;
			workCellSpan = enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if(workCellSpan != null && workCellSpan.bottom > bottom){
				bottom = workCellSpan.bottom;
			}			
		}
		for(rowIndex = cellSpan.top; rowIndex <= cellSpan.bottom; rowIndex++){
			cell.rowIndex = rowIndex;
			cell.columnIndex = cellSpan.left;			
			workCellSpan = enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if(workCellSpan != null && workCellSpan.left < left){
				left = workCellSpan.left;
			}	
			cell.columnIndex = cellSpan.right;
			workCellSpan = enlargeSpan4Merge(cell.rowIndex, cell.columnIndex);
			if(workCellSpan != null && workCellSpan.right > right){
				right = workCellSpan.right;
			}				
		}
		CellSpan oldSpan = new CellSpan(cellSpan.left, cellSpan.top, cellSpan.right, cellSpan.bottom);
		cellSpan.setSpan(left, top, right, bottom);
		if(!oldSpan.equals(cellSpan)){
			adjustCellSpan4Merge(cellSpan);
		}				
	}
	
	/**
	 * Returns the one-cell span at the given position, or null when that row has no cell there.
	 */
	public CellSpan enlargeSpan4Merge(int rowIndex, int columnIndex){		
		CellSpan cellSpan = new CellSpan(columnIndex, rowIndex, columnIndex, rowIndex);		
		InDesignGridCell cell = getCell(rowIndex, columnIndex);
		if(cell == null){
			return null;
		}
		if(cell.getMergedRowSpan() == 0 && cell.getMergedColumnSpan() != 0){
		}
		return cellSpan;
	}
	
	public void setText(int rowIndex,int columnIndex,String text){
	   InDesignGridRow gridRow=rowArray.get(rowIndex);
	   InDesignGridCell gridCell=gridRow.getCell(columnIndex);
	   gridCell.setText(text);
	}
	
    public String getText(int rowIndex, int columnIndex){
	  InDesignGridRow gridRow=rowArray.get(rowIndex);
	  InDesignGridCell gridCell=gridRow.getCell(columnIndex);
	  return gridCell.getText();
    }
    
    public void setKey(int rowIndex,int columnIndex, String key){
  	  InDesignGridRow gridRow=rowArray.get(rowIndex);
  	  InDesignGridCell gridCell=gridRow.getCell(columnIndex);
  	  gridCell.setKey(key);
    }
	  
	  /**
	   * True only for 0 <= index < row count; the same rule holds for columns below.
	   */
	  public boolean checkRowIndex(int index){
		  return (index >= 0) && (index < rowArray.size());
	  }
	  
	  public boolean checkColumnIndex(int index){
		  return (index >= 0) && (index < columnArray.size());
	  }	  
	
	/**
	 * Bounds are inclusive, so left 1 and right 3 give a column span of 3.
	 */
	public void merge(int left, int top, int right, int bottom, String definition){
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;
		mergeSpan(top, left, rowSpan, columnSpan, definition);
	}
	
	/**
	 * The head stores the full row and column span. Every other covered cell stores its row and
	 * column offset from the head. For example, a 2x3 merge at (1,1) gives cell (2,3) the values 1
	 * and 2, so the head lies at the cell's own position minus those offsets. The mergedHead flag
	 * tells a head apart from a covered cell.
	 */
	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan){
		// 合并后以最左上角的单元格为头单元格
		InDesignGridCell headCell = rowArray.get(rowIndex).getCell(columnIndex);
		headCell.setMerged(true);
		headCell.setMergedHead(true);
		headCell.setMergedRowSpan(rowSpan);
		headCell.setMergedColumnSpan(columnSpan);
		for(int i = 0; i < rowSpan; i++){
			InDesignGridRow row = rowArray.get(rowIndex + i);
			for(int j = 0; j < columnSpan; j++){
				InDesignGridCell cell = row.getCell(columnIndex + j);
				if(i == 0 && j == 0){
					//头单元格，已经初始化过;
				}else{
					cell.setMerged(true);
					cell.setMergedHead(false);
					cell.setMergedRowSpan(i);  //合并为头单元格的偏移，便于计算出头合并单元格的位置
					cell.setMergedColumnSpan(j);
				}
			}
		}	
		
	}
	
	public void mergeSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan, String definition){
		// 合并后以最左上角的单元格为头单元格
		InDesignGridCell headCell = rowArray.get(rowIndex).getCell(columnIndex);
		headCell.setMerged(true);
		headCell.setMergedHead(true);
		headCell.setMergedRowSpan(rowSpan);
		headCell.setMergedColumnSpan(columnSpan);
		// The definition passed in is used only when the head's definition is the empty string, so
		// an existing definition is kept.
		String tetx = headCell.getMetaObject().getDefinition();
		if("".equals(tetx)){
			headCell.getMetaObject().setDefinition(definition);
		}
		for(int i = 0; i < rowSpan; i++){
			InDesignGridRow row = rowArray.get(rowIndex + i);
			for(int j = 0; j < columnSpan; j++){
				InDesignGridCell cell = row.getCell(columnIndex + j);
				if(i == 0 && j == 0){
					//头单元格，已经初始化过;
				}else{
					cell.setMerged(true);
					cell.setMergedHead(false);
					cell.setMergedRowSpan(i);  //合并为头单元格的偏移，便于计算出头合并单元格的位置
					cell.setMergedColumnSpan(j);
				}
			}
		}	
		
	}
	
	public void split(int left, int top, int right, int bottom){
		int rowSpan = bottom - top + 1;
		int columnSpan = right - left + 1;
		splitSpan(top, left, rowSpan, columnSpan);
	}
		
	/**
	 * Clears the merge flags and values on every cell of the rectangle, head included, so the
	 * rectangle must cover the whole merge to undo it fully.
	 */
	public void splitSpan(int rowIndex, int columnIndex, int rowSpan, int columnSpan){
		InDesignGridCell cell = getCell(rowIndex, columnIndex);
		for(int i = 0; i < rowSpan; i++){
			for(int j = 0; j < columnSpan; j++){
				cell = getCell(rowIndex + i, columnIndex + j);
				cell.setMerged(false);
				cell.setMergedHead(false);
				cell.setMergedRowSpan(0);
				cell.setMergedColumnSpan(0);
			}
		}	
	}

	
	/**
	 * 交换两组叶子索引
	 * @param sourceIndex 要拖放的源索引位置
	 * @param sourceSpan 拖放时长度
	 * @param targetIndex 拖放的目标位置
	 * @param targetSpan 拖放的目标位置长度
	 */
	public void swapLeaf(int sourceIndex, int sourceSpan, int targetIndex, int targetSpan){
		// The two ranges are ordered so that the one at the lower index is handled as first.
		int firstIndex = -1;
		int firstSpan = -1;
		int secondIndex = -1;
		int secondSpan = -1;
		if(sourceIndex > targetIndex){
			firstIndex = targetIndex;
			firstSpan = targetSpan;
			secondIndex = sourceIndex;
			secondSpan = sourceSpan;
		}else{
			firstIndex = sourceIndex;
			firstSpan = sourceSpan;
			secondIndex = targetIndex;
			secondSpan = targetSpan;
		}
		
		// The second range is taken out before the first, so removing it cannot shift the lower
		// index.
		InDesignGridColumn[] sv = new InDesignGridColumn[secondSpan];
		for(int i = 0; i < secondSpan; i++){
			sv[i] = columnArray.get(secondIndex);
			columnArray.remove(secondIndex);
		}
		InDesignGridColumn[] fv = new InDesignGridColumn[firstSpan];
		for(int i = 0; i < firstSpan; i++){
			fv[i] = columnArray.get(firstIndex);
			columnArray.remove(firstIndex);
		}
		
		for(int i = 0; i < secondSpan; i++){
			columnArray.add(firstIndex + i, sv[i]);
		}
		// After the first range is replaced by the second, later positions shift by the difference
		// in lengths. For example, with [A,B,C,D,E,F], first=1 span 1 and second=3 span 2, the
		// list becomes [A,D,E,C,F]; the index is 3+1=4, and inserting B there gives [A,D,E,C,B,F].
		int adjustSecondIndex = secondIndex + (secondSpan - firstSpan);
		for(int i = 0; i < firstSpan; i++){
			columnArray.add(adjustSecondIndex + i, fv[i]);
		}
	}
	
	/**
	 * 列的交换
	 * @param sourceIndex 源列索引位置 
	 * @param targetIndex 目标列索引位置
	 */
	public void swapColumn(int sourceIndex, int targetIndex){
		InDesignGridColumn sourceColumn = columnArray.get(sourceIndex);
		InDesignGridColumn targetColumn = columnArray.get(targetIndex);
		// Leaf spans are computed before the swap, while both columns still sit at their original
		// indices, so the cell ranges match the current row layout.
		ColumnSpan sourceSpan = calcLeafSpan(sourceIndex, sourceColumn);
		ColumnSpan targetSpan = calcLeafSpan(targetIndex, targetColumn);
		columnArray.set(sourceIndex, targetColumn);
		columnArray.set(targetIndex, sourceColumn);
		// Keys and captions name positions, so they stay where they were.
		String sourceKey = sourceColumn.getKey();
		String sourceCaption = sourceColumn.getCaption();
		sourceColumn.setKey(targetColumn.getKey());
		sourceColumn.setCaption(targetColumn.getCaption());
		targetColumn.setKey(sourceKey);
		targetColumn.setCaption(sourceCaption);
		
		//交换对应行的单元格
		int sourceCellIndex = sourceSpan.getX();
		int sourceCellSpan = sourceSpan.getXSpan();
		int targetCellIndex = targetSpan.getX();
		int targetCellSpan = targetSpan.getXSpan();
		
		int size = rowArray.size();
		InDesignGridRow row = null;					
		// Each row swaps the two cell ranges, which can differ in length when the columns have
		// different leaf counts. Depth is not recomputed, because the same set of columns remains.
		for(int i = 0; i < size; i++){
			row = rowArray.get(i);
			row.swap(sourceCellIndex, sourceCellSpan, targetCellIndex, targetCellSpan);
		}
		calcColumnLayout();
	}
	
	/**
	 * 行的交换
	 * @param sourceIndex 源行索引位置
	 * @param targetIndex 目标行索引位置
	 */
	public void swapRow(int sourceIndex, int targetIndex){
		InDesignGridRow sourceRow = rowArray.get(sourceIndex);		
		InDesignGridRow targetRow = rowArray.get(targetIndex);
		rowArray.set(sourceIndex, targetRow);
		rowArray.set(targetIndex, sourceRow);
		// Restacking afterwards gives the two rows pixel positions that match their new order.
		updateRowPosition();
	}
	

	  
	  
	/**
	 * Clears rows without notifying the listener, unlike removeAllColumns.
	 */
	public void removeAllRows(){		
		rowArray.clear();	
	}
	
	public void removeAllColumns(){
		columnArray.clear();
		// Requires a listener to be set, since it is called without a null check.
		listener.fireSchemaChanged();
	}	
	
	public void fireDataChanged(){
		listener.fireDataChanged();
	}	
	
	/**
	 * Created on the first add, so the getter returns null until a property has been added.
	 */
	private ArrayList<CustomPropertyInfo> customPropInfoList = null;
	
	public void addCustomPropInfo(CustomPropertyInfo desc){
		if(customPropInfoList == null){
			customPropInfoList = new ArrayList<CustomPropertyInfo>();
		}
		customPropInfoList.add(desc);
	}
	
	public ArrayList<CustomPropertyInfo> getCustomPropInfoList(){
		return customPropInfoList;
	}
	
	/**
	 * Scans row by row and returns the first row whose indexOf finds the cell, or null when no row
	 * holds it.
	 */
	public CellID getCellID(InDesignGridCell cell){
		int rowIndex = 0;
		for(InDesignGridRow row: rowArray){
			int columnIndex = row.indexOf(cell);
			if(columnIndex > -1){
				CellID cellPos = new CellID(rowIndex, columnIndex);
				return cellPos;
			}
			rowIndex++;
		}
		return null;
	}	
	
	/**
	 * The child is appended at the end of the parent's children. Depth and layout are recomputed
	 * because a child can add a header level.
	 */
	public InDesignGridColumn addChildColumn(InDesignGridColumn parentColumn){
		InDesignGridColumn childColumn = new InDesignGridColumn(this);
		parentColumn.addColumn(-1, childColumn);
		calcColumnDeep();
		calcColumnLayout();		
		return childColumn;
	}
	
	/**
	 * Counts the leaves under every top-level column, where a column without children counts as
	 * its own leaf. For example, a column with two children, one of them having three children,
	 * contributes 1 + 3 = 4.
	 */
	public int getContentColumnCount(){
		int realColumnCount = 0;
		for(InDesignGridColumn column: columnArray){
			List<InDesignGridColumn> list = getLastLeafColumns(column);
			realColumnCount += list.size();
		}
		return realColumnCount;
	}
	
	
	public List<InDesignGridColumn> getLastLeafColumns(InDesignGridColumn column){
		List<InDesignGridColumn> list = new ArrayList<InDesignGridColumn>();
		calcLastLeafColumns(column,list);		
		return list;
	}
	
	private void calcLastLeafColumns(InDesignGridColumn parent, List<InDesignGridColumn> list){
		if(!parent.hasChild()){
			list.add(parent);
			return;
		}		
		int size = parent.size();
		InDesignGridColumn column = null;
		for(int i = 0; i < size; i++){
			column = parent.get(i);
			calcLastLeafColumns(column, list);
		}
	}

	public int indexOfColumn(InDesignGridColumn column){
		return columnArray.indexOf(column);
	}
	
	public InDesignGridColumn getLeafColumnForHeader(int index){
		return columnArray.get(index);
	}
	
	/**
	 * Header levels are 35 pixels tall. Below the full header height, or over a column without
	 * children, the first column whose x range contains the point wins. Otherwise y must lie
	 * strictly inside that column's level band; for example, depth 2 is the band 35..70 exclusive.
	 */
	public int getLeafColumnHeaderIndex(int x, int y){
		// 表头每一层的高度按35计算
		boolean needCalcLeaf = true;
		if(y >= maxColumnDeep * 35){
			needCalcLeaf = false;
		}
		
		int index = 0;
		int y1, y2;
		for(InDesignGridColumn column: columnArray){
			int curDeep = column.getDeep();
			y1 = 35 * (curDeep - 1);
			y2 = 35 * curDeep;			
			if(column.getLeft() <= x && x < column.getRight()){
				if(!needCalcLeaf || !column.hasChild()){
					return index;
				}
				if(y > y1 && y < y2){
					return index;
				}
			}
			index++;
		}
		return -1;
	}
	
	public int indexOfContentColumn(InDesignGridColumn column){
		return columnArray.indexOf(column);
	}
	
	/**
	 * begin and end are ignored: this is a linear scan over every column by x range, returning -1
	 * when none contains the offset.
	 */
	public int getLeafColumnIndex(int begin, int end, int columnDistance){
		int index = 0;
		for(InDesignGridColumn column: columnArray){
			if(column.getLeft() <= columnDistance && columnDistance < column.getRight()){
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public InDesignGridColumn getContentColumn(int i){
		return columnArray.get(i);
	}
	
	public ArrayList<InDesignGridColumn> getColumnArray() {
		return columnArray;
	}
	
	public void setColumnArray(ArrayList<InDesignGridColumn> columnArray) {
		this.columnArray = columnArray;
	}
	
	public ArrayList<InDesignGridRow> getRowArray() {
		return rowArray;
	}
	public void setRowArray(ArrayList<InDesignGridRow> rowArray) {
		this.rowArray = rowArray;
	}
	
	/**
	 * Returns null for null or empty input. Otherwise the string is parsed by Color.web, which
	 * throws for text it cannot parse.
	 */
	private Color string2Color(String color){
		if(color == null || color.isEmpty()){
			return null;
		}
		return Color.web(color);
	}
	
	/**
	 * Returns the empty string for null, which string2Color maps back to null.
	 */
	private String color2String(Color color){
		if(color != null){
			return color.toString();
		}else{
			return "";
		}				
	}
}
