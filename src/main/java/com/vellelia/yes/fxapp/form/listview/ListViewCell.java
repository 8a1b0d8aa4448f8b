/*
 * Table cell that paints its table row with the background colour of the matching ListViewRow and
 * passes mouse presses to CellMouseHandler. Each updateItem repaints the row and moves the cell's
 * FocusBackgroundListener onto the current row's focus property. Its skin is ListViewCellSkin.
 */
package com.vellelia.yes.fxapp.form.listview;

import javafx.beans.value.ChangeListener;
import javafx.css.StyleOrigin;
import javafx.css.StyleableProperty;
import javafx.geometry.Insets;
import javafx.scene.control.Skin;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class ListViewCell<S, T> extends TableCell<S, T> {

	private ListView listView;
	private ChangeListener<Boolean> changeListener = new FocusBackgroundListener(this);
	public ListViewCell(ListView listView) {
		this.listView = listView;
		this.setOnMousePressed(new CellMouseHandler(this,this.listView));
	}

	/**
	 * 根据行信息,设置背景色
	 */
	final void setBackground() {
		TableRow tableRow = this.getTableRow();
		if (tableRow == null){
			return;
		}
		int rowIndex = tableRow.getIndex();
		// Rows with no index, or past the model's row count, get the stylesheet background back.
		if (rowIndex != -1 && rowIndex < listView.getRowCount()) {
			ListViewRow row = (ListViewRow) listView.getRow(rowIndex);
			String backColor = row.getBackColor();
			if (backColor == null || backColor.isEmpty()) {
				resetBackground(tableRow);
				return;
			}
			// The bottom inset of 1 leaves a one-pixel strip of the row unpainted.
			Background background = new Background(new BackgroundFill(Color.web(backColor), null, new Insets(0, 0, 1, 0)));
			tableRow.setBackground(background);
		} else {
			resetBackground(tableRow);
		}
	}

	/**
	 * A color set in code blocks the stylesheet background, so it is handed back to the stylesheet
	 * rather than set to null.
	 */
	private static void resetBackground(TableRow tableRow) {
		StyleableProperty<Background> background = (StyleableProperty<Background>) tableRow.backgroundProperty();
		// Only values set from code (origin USER) are undone; values applied by a stylesheet are
		// left alone.
		if (background.getStyleOrigin() == StyleOrigin.USER) {
			background.applyStyle(null, null);
		}
	}

	@Override
	protected void updateItem(T item, boolean empty) {
		super.updateItem(item, empty);
		this.setBackground();
		TableRow tableRow = getTableRow();
		if (tableRow == null) {
			return;
		}
		// Removing before adding keeps the listener attached to the row only once, although
		// updateItem runs on every update.
		tableRow.focusedProperty().removeListener(changeListener);
		tableRow.focusedProperty().addListener(changeListener);
	}

	
	protected Skin<?> createDefaultSkin() {
		return new ListViewCellSkin<S, T>(this);
	}
	
	
}
