/*
 * Draws one grid row as a Labeled whose children are one gcCellView per content column, in column
 * order, so child i is the view of column i. The skin calls createCells once to fill the children
 * from the model. updateContent later reuses the same children for another row index, and the
 * select, text and column insert/remove methods change single children by that index.
 * layoutChildren places each child at its column's left edge less the horizontal scroll position,
 * stretching merged heads over their block.
 */
package com.vellelia.yes.design.grid.content;

import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yes.design.grid.model.InDesignGridSelectionModel;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class gcRowView extends Labeled {

	private InDesignGrid grid = null;
	private int index = -1;

	public gcRowView(InDesignGrid grid, int index) {
		this.grid = grid;
		this.index = index;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcRowViewSkin(this);
	}
	
	public void createCells() {
		// Clearing first lets a repeat call rebuild the row without doubling the children.
		this.getChildren().clear();
		
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		int columnCount = model.getContentColumnCount();
		for (int i = 0; i < columnCount; i++) {
			gcCellView cellView = new gcCellView();
			
			InDesignGridCell cell = model.getCell(this.index, i);
			String cellValue = cell.getText();
			cellView.setText(cellValue);
			
			cellView.updateBorder(cell);

			// 换行
			cellView.setWrapText(cell.isWrapText());
			
			// 对齐
			cellView.updateAlign(cell);
			
			// 字体
			String fontFamily = cell.getFontFamily();
			// A cell with no font family or fore color leaves the fresh view's defaults in place;
			// the font size is truncated to a whole number.
			if (fontFamily != null) {
				Font newFont = Font.font(fontFamily
						,cell.isBold().booleanValue() ? FontWeight.BOLD : FontWeight.NORMAL
						,cell.isItalic().booleanValue() ? FontPosture.ITALIC : FontPosture.REGULAR
						,cell.getFontSize().intValue());
				cellView.setFont(newFont);
			}
			Color foreColor = cell.getForeColor();
			if (foreColor != null) {
				cellView.setTextFill(foreColor);
			}
			
			// 背景色
			Color backColor = cell.getBackColor();
			cellView.setBackColor(backColor);
			
			// 选择
			if (selectionModel.isSelected(this.index,i)) {
				cellView.select(true,selectionModel.isFocused(this.index,i));
			} else {
				cellView.select(false, false);
			}
			
			this.getChildren().add(cellView);
		}
	}
	

	/*
	 * 更新cell内容
	 */
	public void updateText() {
		// Only the text is refreshed, over the leaf column count, reading cells from the row
		// object; child i must exist for each of those columns.
		InDesignGridModel model = this.grid.getModel();
		int leafColumnCount = model.getLeafColumnCount();
		InDesignGridRow row = model.getRowAt(this.index);
		for (int i = 0; i < leafColumnCount; i++) {
			InDesignGridCell cell = row.get(i);
			gcCellView cv = (gcCellView)this.getChildren().get(i);
			cv.setText(cell.getText());
		}
	}
	
	public void updateContent(int index) {	// 根据新的行索引更新
		// The row must already hold one child per content column, since children are fetched by
		// index here rather than created.
		this.index = index;
		
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();

		int columnCount = model.getContentColumnCount();
		ObservableList<Node> children = this.getChildren(); 
		for (int i = 0; i < columnCount; i++) {
			gcCellView cellView = (gcCellView)children.get(i);
			
			InDesignGridCell cell = model.getCell(index, i);
			String cellValue = cell.getText();
			cellView.setText(cellValue);
			
			// cell's border
			cellView.updateBorder(cell);
			
			// 换行
			cellView.setWrapText(cell.isWrapText());
			
			// 对齐
			cellView.updateAlign(cell);
			
			// 字体
			String fontFamily = cell.getFontFamily();
			if (fontFamily != null) {
				Font newFont = Font.font(fontFamily
						,cell.isBold().booleanValue() ? FontWeight.BOLD : FontWeight.NORMAL
						,cell.isItalic().booleanValue() ? FontPosture.ITALIC : FontPosture.REGULAR
						,cell.getFontSize().intValue());
				cellView.setFont(newFont);
			} else {
				// A reused view may still carry the previous row's font and color, so cells
				// without their own get the default font and black text.
				cellView.setFont(Font.getDefault());
			}
			Color foreColor = cell.getForeColor();
			if (foreColor != null) {
				cellView.setTextFill(foreColor);
			} else {
				cellView.setTextFill(Color.BLACK);
			}
			
			// 背景色
			Color backColor = cell.getBackColor();
			cellView.setBackColor(backColor);
			
			// 选择
			if (selectionModel.isSelected(index,i)) {
				cellView.select(true,selectionModel.isFocused(index,i));
			} else {
				cellView.select(false, false);
			}
		}
	}

	
	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		
		InDesignGridModel model = this.grid.getModel();
		int rowHeight = model.getRowAt(this.index).getHeight();
		
		// 水平滚动
		int xScrollPos = this.grid.getXScrollPos();
		
		ObservableList<Node> children = this.getChildren(); 
		int size = children.size();
		for (int i = 0; i < size; i++) {
			gcCellView cellView = (gcCellView)children.get(i);
			
			InDesignGridColumn col = model.getContentColumn(i);
			
			InDesignGridCell cell = model.getCell(this.index, i);
			
			// A merged head spans from its own column's left edge to the right edge of the last
			// spanned column, and from this row's top to the bottom of the last spanned row; e.g.
			// a head in column 2 with column flag 3 ends at column 4's right edge.
			if (cell.isMerged()) {
				if (cell.isMergedHead()) {
					int rowSpan = cell.getRowFlag();
					int columnSpan = cell.getColumnFlag();
					
					int left = col.getLeft();
					InDesignGridColumn col2 = model.getColumnAt(i + columnSpan - 1);
					int right = col2.getRight();

					int top = model.getRowAt(this.index).getTop();
					int bottom = model.getRowAt(this.index + rowSpan - 1).getBottom();

					cellView.resizeRelocate(col.getLeft() - xScrollPos, 0, right - left + 1, bottom - top + 1);
				} else {
					// Other cells of a merged block get zero size so only the head shows.
					cellView.resizeRelocate(col.getLeft() - xScrollPos, 0, 0, 0);
				}
			} else {
				// Width counts both edge coordinates, e.g. left 0 and right 99 give 100; height is
				// one more than the row height.
				cellView.resizeRelocate(col.getLeft() - xScrollPos, 0, col.getRight() - col.getLeft() + 1, rowHeight + 1);
			}
		}
	}

	
	
	/**
	 * Marks children left to right inclusive as selected. Only the child at focusIndex gets focus,
	 * and only when markFocus is true; indices outside the children throw from the list.
	 */
	public void select(int left,int right,boolean markFocus,int focusIndex) {
		ObservableList<Node> children = this.getChildren(); 
		for (int i = left;i <= right; i++) {
			gcCellView cellView = (gcCellView)children.get(i);
			cellView.select(true,markFocus && focusIndex == i);
		}		
	}
	
	/**
	 * Clears selection and focus on children left to right inclusive.
	 */
	public void unselect(int left,int right) {
		ObservableList<Node> children = this.getChildren(); 
		for (int i = left;i <= right; i++) {
			gcCellView cellView = (gcCellView)children.get(i);
			cellView.select(false,false);
		}		
	}
	
	public void setText(int columnIndex,String text) {
		ObservableList<Node> children = this.getChildren(); 
		gcCellView cellView = (gcCellView)children.get(columnIndex);
		cellView.setText(text);
	}
	
	public gcCellView getCellView(int index) {
		ObservableList<Node> children = this.getChildren(); 
		return (gcCellView)children.get(index);
	}
	
	/**
	 * Adds a blank view at index, shifting later children up by one; it stays empty until
	 * createCells or updateContent fills it.
	 */
	public void insertColumnView(int index) {
		gcCellView cellView = new gcCellView();
		this.getChildren().add(index, cellView);
	}
	

	public void removeColumnView(int index) {
		this.getChildren().remove(index);
	}
}
