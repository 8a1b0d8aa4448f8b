package com.vellelia.yes.dev.editor.grid;

import com.vellelia.yes.dev.editor.expeditor.IOutputListener;

import javafx.collections.transformation.FilteredList;
import javafx.collections.transformation.SortedList;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;

/**
 * A table over a GridModel. A double click or Enter on a row hands its first two cells (key and
 * caption) to the output listener.
 */
public class GridView extends TableView<GridRow> {
	private GridModel model = null;

	private IOutputListener outputListener = null;

	private FilteredList<GridRow> filteredRows = null;

	public GridView(GridModel model, IOutputListener outputListener) {
		super();
		this.outputListener = outputListener;
		setModel(model);
		this.setOnMouseClicked(event -> {
			if (event.getClickCount() == 2) {
				fireOutput();
			}
		});
		this.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				fireOutput();
			} else if (!event.getCode().isNavigationKey() && this.outputListener != null) {
				this.outputListener.fireUnsupportKeyPressed(event.getCode());
			}
		});
	}

	public GridModel getModel() {
		return model;
	}

	/**
	 * Shows the model's columns and rows; a filter set before stays in force.
	 */
	public void setModel(GridModel model) {
		this.model = model;
		// A null model throws here.
		this.getColumns().setAll(model.getColumns());
		// A new filtered list is needed because the row source changes. The old predicate is
		// carried over so the current filter keeps applying.
		FilteredList<GridRow> rows = new FilteredList<GridRow>(model.getRows(), row -> true);
		if (filteredRows != null) {
			rows.setPredicate(filteredRows.getPredicate());
		}
		this.filteredRows = rows;
		SortedList<GridRow> sortedRows = new SortedList<GridRow>(rows);
		// With the sorted list bound to the table's comparator, header clicks sort the view
		// without changing the model's row order.
		sortedRows.comparatorProperty().bind(this.comparatorProperty());
		this.setItems(sortedRows);
	}

	public void setOutputListener(IOutputListener outputListener) {
		this.outputListener = outputListener;
	}

	/**
	 * Shows only the rows with a cell that contains the text (ignoring case); an empty text shows all.
	 */
	public void filter(String text) {
		if (text == null || text.isEmpty()) {
			// filteredRows is set by setModel in the constructor, so it is never null here.
			filteredRows.setPredicate(row -> true);
			return;
		}
		String lower = text.toLowerCase();
		filteredRows.setPredicate(row -> {
			for (int i = 0; i < row.getCellCount(); i++) {
				String value = row.getCell(i).getValue();
				if (value != null && value.toLowerCase().contains(lower)) {
					return true;
				}
			}
			return false;
		});
	}

	private void fireOutput() {
		GridRow row = getSelectionModel().getSelectedItem();
		if (row == null || outputListener == null) {
			return;
		}
		String key = row.getCell(0).getValue();
		// A row with one cell hands its key as the caption too.
		String caption = row.getCellCount() > 1 ? row.getCell(1).getValue() : key;
		// Always replace mode, with no leading space.
		outputListener.output(key, caption, false, false);
	}
}
