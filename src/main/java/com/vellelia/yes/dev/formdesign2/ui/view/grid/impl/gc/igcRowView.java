/*
 * Shows one model row as a control whose children are one label per leaf column. The skin builds
 * the labels when it is created, copying text, borders, wrapping, alignment, font and colors from
 * each model cell. Layout then places each label at its column's left minus the horizontal scroll.
 * A merged head is sized to its whole span, and the other cells of a merged block shrink to zero.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.impl_DesignGridItem;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemCell;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemColumn;
import com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model.DesignGridItemModel;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class igcRowView extends Labeled {
	
	private impl_DesignGridItem grid = null;
	/**
	 * Model row index this view shows. Every cell and height lookup uses it.
	 */
	private int index = -1;
	
	public igcRowView(impl_DesignGridItem grid, int index) {
		this.grid = grid;
		this.index = index;
	}
	
	@Override
	protected Skin<?> createDefaultSkin(){
		return new igcRowViewSkin(this);
	}
	
	public void createCells() {
		// Clearing first means a repeated call replaces the labels rather than adding duplicates.
		getChildren().clear();
		DesignGridItemModel model = grid.getModel();
		int columnCount = model.getLeafColumnCount();
		for (int i = 0; i < columnCount; i++) {
			igcCellView cellView = new igcCellView();
			DesignGridItemCell cell = model.getCell(index, i);
			String cellValue = cell.getText();
			cellView.setText(cellValue);
			cellView.updateBorder(cell);
			cellView.setWrapText(cell.isWrapText());
			cellView.updateAlign(cell);
			String fontFamily = cell.getFontFamily();
			// The font is replaced only when the cell names a family. Bold, italic and size are
			// then taken from the cell.
			if (fontFamily != null) {
				Font newFont = Font.font(
						fontFamily,
						cell.isBold() ? FontWeight.BOLD : FontWeight.NORMAL,
						cell.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR,
						cell.getFontSize());
				cellView.setFont(newFont);
			}
			
			Color foreColor = cell.getForeColor();
			if (foreColor != null) {
				cellView.setTextFill(foreColor);
			}
			
			Color backColor = cell.getBackColor();
			if (backColor != null) {
				// Null radii and insets give a square fill that covers the whole label.
				cellView.setBackground(new Background(new BackgroundFill(backColor, null, null)));
			}
			
			getChildren().add(cellView);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		DesignGridItemModel model = grid.getModel();
		int rowHeight = model.getRow(index).getHeight();
		int xScrollPos = grid.getXScrollPos();
		ObservableList<Node> children = getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			// Child i matches leaf column i because createCells adds the labels in column order.
			igcCellView cellView = (igcCellView)children.get(i);
			DesignGridItemColumn column = model.getLeafColumn(i);
			DesignGridItemCell cell = model.getCell(index, i);
			if (cell.isMerged()) {
				if (cell.isMergedHead()) {
					// On a merged head, the flags are read as the number of rows and columns the
					// block spans.
					int rowSpan = cell.getRowFlag();
					int columnSpan = cell.getColumnFlag();
					
					int left = column.getLeft();
					int right = model.getLeafColumn(i + columnSpan - 1).getRight();
					
					int top = model.getRow(index).getTop();
					int bottom = model.getRow(index + rowSpan - 1).getBottom();
					// With a span of 2 over columns at left 0 and right 99, the width is 99 - 0 +
					// 1 = 100. The height likewise covers every spanned row, drawn from this row's
					// top.
					cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, right - left + 1, bottom - top + 1);
				} else {
					// Non-head cells of a merged block stay in place with zero size, so only the
					// head is visible.
					cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, 0, 0);
				}
			} else {
				// The width counts both edge pixels. Left 50 and right 99 give 50, and the height
				// is the row height plus one.
				cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, column.getRight() - column.getLeft() + 1, rowHeight + 1);
			}
			
		}
	}
}
