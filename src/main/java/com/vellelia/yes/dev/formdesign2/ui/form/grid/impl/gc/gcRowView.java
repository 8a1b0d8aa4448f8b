/*
 * Draws one grid row as a label that holds one gcCellView per leaf column, in column order.
 * createCells builds the views and styles them from the model cells and their selection state, and
 * it runs when gcRowViewSkin is created. layoutChildren places each view from the column and row
 * geometry, offset by the horizontal scroll position. The other methods reach a view by its column
 * index, which matches its child index.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.gc;

import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.impl_DesignGrid;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridCell2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridColumn2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridModel2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridRow2;
import com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model.DesignGridSelectionModel2;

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

public class gcRowView extends Labeled {

	private impl_DesignGrid grid = null;
	private int index = -1;

	public gcRowView(impl_DesignGrid grid, int index) {
		super();
		this.grid = grid;
		this.index = index;
	}

	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcRowViewSkin(this);
	}

	public void createCells() {
		// Clearing first means a later call rebuilds the whole row instead of adding more views.
		this.getChildren().clear();
		DesignGridModel2 model = grid.getModel();
		int columnCount = model.getLeafColumnCount();
		for (int i = 0; i < columnCount; i++) {
			gcCellView cellView = new gcCellView();
			DesignGridCell2 cell = model.getCell(index, i);

			cellView.setText(cell.getText());
			cellView.updateBorder(cell);
			cellView.setWrapText(cell.isWrapText());
			cellView.updateAlign(cell);
			String fontFamily = cell.getFontFamily();
			// The font is set only when a family is given. The size is cut to a whole number by
			// intValue, so 10.5 becomes 10.
			if (fontFamily != null) {
				Font font = Font.font(fontFamily, cell.isBold() ? FontWeight.BOLD : FontWeight.NORMAL, cell.isItalic() ? FontPosture.ITALIC : FontPosture.REGULAR,
						cell.getFontSize().intValue());
				cellView.setFont(font);
			}

			Color foreColor = cell.getForeColor();
			if (foreColor != null) {
				cellView.setTextFill(foreColor);
			}

			Color backColor = cell.getBackColor();
			if (backColor != null) {
				cellView.setBackground(new Background(new BackgroundFill(backColor, null, null)));
			}

			DesignGridSelectionModel2 selection = this.grid.getSelectionModel();
			// Only selected cells get a highlight class. A new view has none, so unselected cells
			// need no call.
			if (selection.isSelected(this.index, i)) {
				if (selection.isFocused(this.index, i)) {
					cellView.select(true, true);
				}
				else {
					cellView.select(true, false);
				}
			}

			this.getChildren().add(cellView);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		DesignGridModel2 model = grid.getModel();
		DesignGridRow2 row = model.getRow(index);
		int rowHeight = row.getHeight();
		int xScrollPos = this.grid.getXScrollPos();

		ObservableList<Node> children = this.getChildren();
		int size = children.size();
		for (int i = 0; i < size; i++) {
			gcCellView cellView = (gcCellView) children.get(i);
			DesignGridColumn2 column = model.getLeafColumn(i);
			DesignGridCell2 cell = model.getCell(index, i);

			// Every view sits at y 0 inside the row, at its column's left edge minus the scroll
			// offset. A plain cell is one pixel wider than its column span and one pixel taller
			// than the row height. A cell covered by a merge, but not its head, gets zero size.
			if (!cell.isMerged()) {
				// 常规
				cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, column.getRight() - column.getLeft() + 1, rowHeight + 1);
			}
			else if (cell.isMergedHead()) {
				int rowFlag = cell.getRowFlag();
				int colFlag = cell.getColumnFlag();
				int left = column.getLeft();
				// Example: a head at column 1, row 4 with columnFlag 2 and rowFlag 3 takes its
				// right edge from column 2 and its bottom from row 6. Its view therefore reaches
				// down over the rows below.
				int right = model.getLeafColumn(i + colFlag - 1).getRight();
				int top = model.getRow(index).getTop();
				int bottom = model.getRow(index + rowFlag - 1).getBottom();
				cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, right - left + 1, bottom - top + 1);
			}
			else {
				// 被合并，但不是合并头
				cellView.resizeRelocate(column.getLeft() - xScrollPos, 0, 0, 0);
			}
		}
	}

	public void select(int startIndex, int endIndex, boolean isFocusRow, int focusIndex) {
		ObservableList<Node> children = this.getChildren();
		// The range is inclusive and must lie within the child list. The focus class goes to
		// focusIndex only when this is the focus row.
		for (int i = startIndex; i <= endIndex; i++) {
			gcCellView cellView = (gcCellView) children.get(i);
			cellView.select(true, isFocusRow && focusIndex == i);
		}
	}

	/**
	 * Removes both highlight classes directly, which has the same effect as
	 * gcCellView.select(false, ...).
	 */
	public void unselect(int startIndex, int endIndex) {
		ObservableList<Node> children = this.getChildren();
		for (int i = startIndex; i <= endIndex; i++) {
			gcCellView cellView = (gcCellView) children.get(i);
			cellView.getStyleClass().remove("design-grid2-cell-select");
			cellView.getStyleClass().remove("design-grid2-cell-focus");
		}
	}

	public void setText(int column, String text) {
		gcCellView cellView = (gcCellView) this.getChildren().get(column);
		cellView.setText(text);
	}

	public gcCellView getCellView(int column) {
		return (gcCellView) this.getChildren().get(column);
	}

	public void updateCellAlignment(int column, DesignGridCell2 cell) {
		gcCellView cellView = (gcCellView) this.getChildren().get(column);
		cellView.updateAlign(cell);
	}
}
