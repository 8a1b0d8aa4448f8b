/*
 * Holds a grid's header as a list of top-level column trees plus a flat list of their leaves in
 * screen order, and a list of rows stacked top to bottom. Cell lookups, values and cell factories
 * take a leaf column index. Adding a column updates the leaf list, then recomputes depths, and
 * only then lays columns out, because layout needs the maximum depth to size leaf heights. Row
 * positions are kept as running top and bottom values, shifted or rebuilt whenever rows change.
 * The optional listener hears about row inserts, value changes and clears.
 */
package com.vellelia.yes.fxwd.engrid.model;

import com.vellelia.yes.fxwd.engrid.ColumnSpan;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactoryProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EnGridModel {
	/**
	 * Top-level columns; leafColumnArray must hold their leaves in the same left-to-right order.
	 */
	private ArrayList<EnGridColumn> columnArray = null;
	private ArrayList<EnGridColumn> leafColumnArray = null;
	private ArrayList<EnGridRow> rowArray = null;
	/**
	 * Deepest header level over all top columns, set by calcColumnDeep and used by
	 * calcColumnLayout.
	 */
	private int maxColumnDeep = 1;

	private IEnGridModelListener listener = null;
	
	public EnGridModel(){
		columnArray = new ArrayList<EnGridColumn>();
		leafColumnArray = new ArrayList<EnGridColumn>();
		rowArray = new ArrayList<EnGridRow>();
	}
	
	public void setListener(IEnGridModelListener listener){
		this.listener = listener;
	}
	
	/**
	 * Asks a new row to ensure its cells, places it under the last row and reports the new index
	 * to the listener.
	 */
	public int appendRow(){
		EnGridRow row = new EnGridRow(this);
		row.ensureCells();
		int newIndex = internalAddRow(-1, row);
		
		if(this.listener != null){
			this.listener.fireRowInserted(newIndex);
		}
		
		return newIndex;
	}
	
	/**
	 * A null row is replaced by a new one. Index -1 appends; any other index inserts and pushes
	 * later rows down.
	 */
	public int addRow(int index, EnGridRow row){
		if(row == null){
			row = new EnGridRow(this);
		}
		
		row.ensureCells();
		int newIndex = internalAddRow(index, row);
		
		if(this.listener != null){
			this.listener.fireRowInserted(newIndex);
		}
		
		return newIndex;
	}
	
	/**
	 * Worked example: two rows of height 30 sit at 0-30 and 30-60. Inserting a row of height 30 at
	 * index 1 puts it at 30-60 and shifts the old second row to 60-90. An appended row starts at
	 * getMostBottom.
	 */
	private int internalAddRow(int index, EnGridRow row){
		int newIndex = -1;
		
		if(index == -1){
			int mostBottom = getMostBottom();
			newIndex = rowArray.size();
			row.setTop(mostBottom);
			row.setBottom(mostBottom + row.getHeight());
			rowArray.add(row);
		}else{
			int prevBottom = 0;
			if(index > 0){
				EnGridRow prevRow = rowArray.get(index - 1);
				prevBottom = prevRow.getBottom();
			}
			row.setTop(prevBottom);
			row.setBottom(prevBottom + row.getHeight());
			rowArray.add(index, row);
			newIndex = index;
			updateRowPosition(index + 1, row.getHeight());
		}
		
		return newIndex;
	}
	
	/**
	 * Moves each row from fromIndex on by delta pixels; a negative delta moves them up.
	 */
	public void updateRowPosition(int fromIndex, int delta){
		int size = rowArray.size();
		for(int i = fromIndex; i < size; i++){
			EnGridRow row = rowArray.get(i);
			row.offsetPosition(delta);
		}
	}
	
	public int getRowCount(){
		return rowArray.size();
	}
	
	/**
	 * An out-of-range index gives null instead of throwing.
	 */
	public EnGridRow getRow(int index){
		if(index < 0 || index >= rowArray.size()){
			return null;
		}
		return rowArray.get(index);
	}
	
	/**
	 * Recomputes every row position from zero after removal; no listener event is sent here.
	 */
	public void removeRow(int index){
		rowArray.remove(index);
		updateRowPosition();
	}
	
	public void removeAllRows(){
		rowArray.clear();
		if(null != listener){
			listener.fireModelChanged();
		}
	}
	
	/**
	 * Index -1 appends. Otherwise the leaves are inserted one after another starting at index,
	 * keeping their left-to-right order.
	 */
	private void insertLeafColums(int index, List<EnGridColumn> leafColumns){
		if(index == -1){
			Iterator<EnGridColumn> it = leafColumns.iterator();
			EnGridColumn column = null;
			while(it.hasNext()){
				column = it.next();
				leafColumnArray.add(column);
			}
		}else{
			Iterator<EnGridColumn> it = leafColumns.iterator();
			EnGridColumn column = null;
			int i = 0;
			while(it.hasNext()){
				column = it.next();
				leafColumnArray.add(index + i, column);
				i++;
			}
		}
	}
	
	/**
	 * Same steps as addColumn with index -1.
	 */
	public int appendColumn(EnGridColumn column){
		int newIndex = columnArray.size();
		columnArray.add(column);
		column.calcLeafCount();
		ArrayList<EnGridColumn> leafColumns = new ArrayList<EnGridColumn>();
		column.getAllLeafColumn(leafColumns);
		insertLeafColums(-1, leafColumns);
		calcColumnDeep();
		calcColumnLayout();
		
		return newIndex;
	}
	
	/**
	 * The leaf insertion point is the sum of the leaf counts of the top columns before index. With
	 * top columns holding 2 and 3 leaves, inserting at index 2 puts the new leaves at leaf index
	 * 5. Depth is recomputed before layout, since layout sizes leaf heights from the maximum
	 * depth.
	 */
	public int addColumn(int index, EnGridColumn column){
		int newIndex = -1;
		
		if(index == -1){
			newIndex = columnArray.size();
			columnArray.add(column);
			column.calcLeafCount();
			ArrayList<EnGridColumn> leafColumns = new ArrayList<EnGridColumn>();
			column.getAllLeafColumn(leafColumns);
			insertLeafColums(-1, leafColumns);
		}else{
			columnArray.add(index, column);
			column.calcLeafCount();
			newIndex = index;
			int fromIndex = 0;
			for(int i = 0; i < index; i++){
				EnGridColumn topColumn = columnArray.get(i);
				fromIndex += topColumn.getLeafCount();
			}
			ArrayList<EnGridColumn> leafColumns = new ArrayList<EnGridColumn>();
			column.getAllLeafColumn(leafColumns);
			insertLeafColums(fromIndex, leafColumns);
			
		}
		calcColumnDeep();
		calcColumnLayout();
		
		return newIndex;
	}
	
	/**
	 * Lays the top columns out back to back from x = 0. Each top column's visible flag applies to
	 * all its leaves, so hiding a top column collapses its whole subtree to zero width.
	 */
	public void calcColumnLayout(){
		int pos = 0;
		int size = columnArray.size();
		for(int i = 0; i < size; i++){
			EnGridColumn column = columnArray.get(i);
			pos += column.calcLayout(pos, maxColumnDeep, column.isVisible());
		}
	}
	
	/**
	 * columnIndex is a top-level index; the layout is redone so that later columns move.
	 */
	public void setColumnVisible(int columnIndex, boolean visible){
		EnGridColumn column = columnArray.get(columnIndex);
		column.setVisible(visible);
		calcColumnLayout();
	}
	
	public boolean isColumnVisible(int columnIndex){
		EnGridColumn column = columnArray.get(columnIndex);
		return column.isVisible();
	}
	
	/**
	 * Top columns are given parent depth 0, so they sit at depth 1.
	 */
	public void calcColumnDeep(){
		this.maxColumnDeep = 0;
		int size = columnArray.size();
		for(int i = 0; i < size; i++){
			EnGridColumn column = columnArray.get(i);
			this.maxColumnDeep = Math.max(this.maxColumnDeep, column.calcColumnDeep(0));
		}
	}
	
	public int getColumnDeep(){
		return this.maxColumnDeep;
	}
	
	public int getColumnCount(){
		return this.columnArray.size();
	}
	
	/**
	 * Returns the leaf range under column as a start leaf index and a leaf count; topIndex is the
	 * index of column's top-level ancestor or of column itself. The start is the leaves of all top
	 * columns before topIndex, plus, for a nested column, the leaves left of it inside its top
	 * column. Example: top columns hold 2 and 3 leaves, and column is the second child of top
	 * column 1 with a one-leaf first sibling, so x = 2 + 1 = 3.
	 */
	public ColumnSpan calcLeafSpan(int topIndex, EnGridColumn column){
		ColumnSpan span = new ColumnSpan();
		
		if(column.getParent() != null){
			EnGridColumn topParent = column.getTopParent();
			int fromIndex = 0;
			for(int i = 0; i < topIndex; i++){
				EnGridColumn tmpColumn = this.columnArray.get(i);
				fromIndex += tmpColumn.getLeafCount();
			}
			
			fromIndex += topParent.calcLeftLeafCount(column);
			int leafCount = column.getLeafCount();
			span.setX(fromIndex);
			span.setXSpan(leafCount);
		}else{
			int leafCount = column.getLeafCount();
			int fromIndex = 0;
			for(int i = 0; i < topIndex; i++){
				EnGridColumn tmpColumn = this.columnArray.get(i);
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
	 * Derives topIndex from the column's top parent, or from the column itself when it is
	 * top-level.
	 */
	public ColumnSpan calcLeafSpan(EnGridColumn column){
		int topIndex = -1;
		if(column.getParent() != null){
			topIndex = columnArray.indexOf(column.getTopParent());
		}else{
			topIndex = columnArray.indexOf(column);
		}
		
		ColumnSpan span = calcLeafSpan(topIndex, column);
		return span;
	}
	
	public EnGridColumn getColumn(int index){
		return columnArray.get(index);
	}
	
	/**
	 * Searches top-level columns only and matches keys with equals, so case matters here, unlike
	 * findColumnIndex.
	 */
	public EnGridColumn getColumn(String columnKey){
		for(int i = 0; i < columnArray.size(); i++){
			EnGridColumn column = columnArray.get(i);
			if(column.getKey().equals(columnKey)){
				return column;
			}
		}
		return null;
	}
	
	public int columnIndexOf(EnGridColumn column){
		return columnArray.indexOf(column);
	}
	
	public int leafColumnIndexOf(EnGridColumn column){
		return leafColumnArray.indexOf(column);
	}
	
	public int rowIndexOf(EnGridRow row){
		return rowArray.indexOf(row);
	}
	
	public int getLeafColumnCount(){
		return leafColumnArray.size();
	}
	
	public EnGridColumn getLeafColumn(int index){
		return leafColumnArray.get(index);
	}
	
	/**
	 * columnIndex is a leaf index, passed to the row's own cell lookup.
	 */
	public EnGridCell getCell(int rowIndex, int columnIndex){
		return rowArray.get(rowIndex).get(columnIndex);
	}
	
	/**
	 * The key names a top-level column; the cell taken is the one under its first leaf.
	 */
	public EnGridCell getCell(int rowIndex, String columnKey){
		int columnIndex = this.toLeafIndex(this.findColumnIndex(columnKey));
		return rowArray.get(rowIndex).get(columnIndex);
	}
	
	/**
	 * Right edge of the last leaf, since layout starts at x = 0; 0 when there are no columns.
	 */
	public int getScrollWidth(){
		int tmpLeft = 0;
		int tmpRight = 0;
		
		if(!leafColumnArray.isEmpty()){
			tmpRight = leafColumnArray.get(leafColumnArray.size() - 1).getRight();
		}
		return tmpRight - tmpLeft;
	}
	
	/**
	 * Bottom of the last row, or 0 with no rows.
	 */
	public int getScrollHeight(){
		int tmpTop = 0;
		int tmpBottom = 0;
		
		if(!rowArray.isEmpty()){
			tmpBottom = rowArray.get(rowArray.size() - 1).getBottom();
		}
		return tmpBottom - tmpTop;
	}

	public int getMostBottom(){
		if(rowArray.isEmpty()){
			return 0;
		}else{
			return rowArray.get(rowArray.size() - 1).getBottom();
		}
	}
	
	public int getMostRight(){
		if(leafColumnArray.isEmpty()){
			return 0;
		}else{
			return leafColumnArray.get(leafColumnArray.size() - 1).getRight();
		}
	}
	
	public int getRowIndex(int begin, int end, int rowDistance){
		return getRowIndex(begin, end, rowDistance, false);
	}
	
	/**
	 * Binary search between begin and end inclusive for the row whose [top, bottom) holds
	 * rowDistance. When the range narrows to one row that misses, includeOvervlow returns that row
	 * instead of -1. Example: rows at 0-30, 30-60 and 60-90, searching 0..2 for 75: mid 1 misses
	 * and 75 >= 30, so 2..2 is searched and 2 is returned.
	 */
	public int getRowIndex(int begin, int end, int rowDistance, boolean includeOvervlow){
		if(end < begin){
			return -1;
		}
		int mid = (begin + end) / 2;
		EnGridRow row = rowArray.get(mid);
		if(row.getTop() <= rowDistance && rowDistance < row.getBottom()){
			return mid;
		}else if(begin == end){
			if(includeOvervlow){
				return begin;
			}else{
				return -1;
			}
		}else{
			if(rowDistance < row.getTop()){
				if(--mid < begin){
					mid = begin;
				}
				return getRowIndex(begin, mid, rowDistance, includeOvervlow);
			}else{
				if(++mid > end){
					mid = end;
				}
				return getRowIndex(mid, end, rowDistance, includeOvervlow);
			}
		}
	}
	
	/**
	 * Same search over the leaf columns by [left, right); a hidden leaf has left equal to right
	 * and never matches.
	 */
	public int getLeafColumnIndex(int begin, int end, int columnDistance){
		if(end < begin){
			return -1;
		}
		int mid = (begin + end) / 2;
		EnGridColumn column = leafColumnArray.get(mid);
		if(column.getLeft() <= columnDistance && columnDistance < column.getRight()){
			return mid;
		}else if(begin == end){
			return -1;
		}else{
			if(columnDistance < column.getLeft()){
				if(--mid < begin){
					mid = begin;
				}
				return getLeafColumnIndex(begin, mid, columnDistance);
			}else{
				if(++mid > end){
					mid = end;
				}
				return getLeafColumnIndex(mid, end, columnDistance);
			}
		}
	}
	
	/**
	 * Same search over the top-level columns, whose spans cover their whole subtree.
	 */
	public int getColumnIndex(int begin, int end, int columnDistance){
		if(end < begin){
			return -1;
		}
		int mid = (begin + end) / 2;
		EnGridColumn column = columnArray.get(mid);
		if(column.getLeft() <= columnDistance && columnDistance < column.getRight()){
			return mid;
		}else if(begin == end){
			return -1;
		}else{
			if(columnDistance < column.getLeft()){
				if(--mid < begin){
					mid = begin;
				}
				return getColumnIndex(begin, mid, columnDistance);
			}else{
				if(++mid > end){
					mid = end;
				}
				return getColumnIndex(mid, end, columnDistance);
			}
		}
	}

	/**
	 * The leaf index picks the column; laying out everything again moves later columns and resizes
	 * the parent groups.
	 */
	public void setLeafColumnWidth(int index, int width){
		EnGridColumn column = leafColumnArray.get(index);
		column.setWidth(width);
		calcColumnLayout();
	}
	
	/**
	 * The value returned by the row's setHeight is used as the shift for every row after index.
	 */
	public void setRowHeight(int index, int height){
		EnGridRow row = rowArray.get(index);
		int delta = row.setHeight(height);
		updateRowPosition(index + 1, delta);
	}
	
	/**
	 * Rebuilds positions by stacking all rows from 0.
	 */
	private void updateRowPosition(){
		int pos = 0;
		int size = rowArray.size();
		for(int i = 0; i < size; i++){
			EnGridRow row = rowArray.get(i);
			row.setTop(pos);
			row.setBottom(pos + row.getHeight());
			pos += row.getHeight();
		}
	}
	
	/**
	 * Rebuilds all positions because the two rows may have different heights.
	 */
	public void swapRow(int sourceIndex, int targetIndex){
		EnGridRow sourceRow = rowArray.get(sourceIndex);
		EnGridRow targetRow = rowArray.get(targetIndex);
		rowArray.set(sourceIndex, targetRow);
		rowArray.set(targetIndex, sourceRow);
		updateRowPosition();
	}
	
	public boolean checkRow(int rowIndex){
		return rowIndex >= 0 && rowIndex < rowArray.size();
	}
	
	public boolean checkLeafColumn(int columnIndex){
		return columnIndex >= 0 && columnIndex < leafColumnArray.size();
	}
	
	public boolean checkColumn(int columnIndex){
		return columnIndex >= 0 && columnIndex < columnArray.size();
	}
	
	/**
	 * columnIndex is a leaf index. The cell keeps the raw value and the text from that leaf's cell
	 * factory, so the leaf column needs a cell factory provider. fireEvent is passed through to
	 * the listener.
	 */
	public void setValue(int rowIndex, int columnIndex, Object value, boolean fireEvent){
		EnGridCell cell = rowArray.get(rowIndex).get(columnIndex);
		cell.setValue(value);
		ICellFactory cellFactory = this.getCellFactory(rowIndex, columnIndex);
		String text = cellFactory.getText(value);
		cell.setText(text);
		
		if(listener != null){
			listener.fireValueChanged(rowIndex, columnIndex, fireEvent);
		}
	}
	
	public Object getValue(int rowIndex, int columnIndex){
		Object value = rowArray.get(rowIndex).get(columnIndex).getValue();
		return value;
	}
	
	public void setValue(int rowIndex, String columnKey, Object value, boolean fireEvent){
		int columnIndex = this.toLeafIndex(this.findColumnIndex(columnKey));
		setValue(rowIndex, columnIndex, value, fireEvent);
	}
	
	/**
	 * Case-insensitive match over top-level keys that returns -1 when none matches; key must not
	 * be null.
	 */
	public int findColumnIndex(String key) {
		int index = 0;
		EnGridColumn column = null;
		
		for(; index < columnArray.size(); index++){
			column = columnArray.get(index);
			if(key.equalsIgnoreCase(column.getKey())){
				return index;
			}
		}
		
		return -1;
	}
	
	/**
	 * Maps a top index to its first leaf index by summing the leaf counts before it; negative
	 * indexes pass through unchanged.
	 */
	private int toLeafIndex(int topIndex){
		if(topIndex < 0){
			return topIndex;
		}
		int leafIndex = 0;
		for(int i = 0; i < topIndex; i++){
			leafIndex += columnArray.get(i).getLeafCount();
		}
		return leafIndex;
	}
	
	/**
	 * The leaf column's provider picks the factory and is given the row index as well as the
	 * column index.
	 */
	public ICellFactory getCellFactory(int rowIndex, int columnIndex){
		EnGridColumn column = this.getLeafColumn(columnIndex);
		ICellFactoryProvider cellFactoryProvider = column.getCellFactoryProvider();
		ICellFactory cellFactory = cellFactoryProvider.getCellFactory(rowIndex, columnIndex);
		return cellFactory;
	}
	
	/**
	 * Same effect as removeAllRows.
	 */
	public void clearRow() {
		rowArray.clear();
		if(null != listener){
			listener.fireModelChanged();
		}
	}
}
