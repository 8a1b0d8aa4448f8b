/*
 * Table cell that edits its value in a text field, a numeric one for control type 210, and writes
 * changes back to the underlying ListRow when editing ends. The constructor builds the text field
 * once. startEdit puts it in place as the cell graphic, and updateItem keeps the text or the field
 * in step with the item. cancelEdit converts the typed text with the unit converter, stores it in
 * the row's ListCell if it differs and notifies the list view's value handler. Enter commits
 * through the StringConverter, and Escape cancels.
 */
package com.vellelia.yes.dev.fxext.listview;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.fxext.convert.IUnitConverter;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Cell;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.TextFieldTableCell;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.util.Callback;
import javafx.util.StringConverter;
import javafx.util.converter.DefaultStringConverter;

public class TextFieldTableCellEx<S, T> extends TableCell<S, T> {

	/**
	 * Factory using DefaultStringConverter; these factories produce standard TextFieldTableCell
	 * instances, not this class.
	 */
	public static <S> Callback<TableColumn<S, String>, TableCell<S, String>> forTableColumn() {
		return forTableColumn(new DefaultStringConverter());
	}

	public static <S, T> Callback<TableColumn<S, T>, TableCell<S, T>> forTableColumn(
			final StringConverter<T> converter) {
		return list -> new TextFieldTableCell<S, T>(converter);
	}

	/**
	 * Created once in the constructor and reused for every edit of this cell.
	 */
	private TextField textField;

	/**
	 * Turns the edited text into the value that is compared with, and stored in, the row's
	 * ListCell.
	 */
	private IUnitConverter unitConverter;

	private ListViewEx listView = null;

	/**
	 * Control type code; 210 selects a NumberTextField in createTextField.
	 */
	private int controlType = -1;

	public TextFieldTableCellEx(final ListViewEx listView, StringConverter<T> converter, IUnitConverter unitConverter,
			int controlType) {
		this.listView = listView;
		this.getStyleClass().add("text-field-table-cell");
		this.unitConverter = unitConverter;
		this.setPrefHeight(30);
		this.controlType = controlType;
		// The converter must be set before the text field is built, because createTextField
		// captures it for its Enter action; the converter property already exists here because
		// Java runs field initializers before the constructor body.
		setConverter(converter);
		textField = createTextField(this, getConverter());
	}

	// --- converter
	private ObjectProperty<StringConverter<T>> converter = new SimpleObjectProperty<StringConverter<T>>(this,
			"converter");

	public final ObjectProperty<StringConverter<T>> converterProperty() {
		return converter;
	}

	public final void setConverter(StringConverter<T> value) {
		converterProperty().set(value);
	}

	public final StringConverter<T> getConverter() {
		return converterProperty().get();
	}

	// --- Editing
	@Override
	public void startEdit() {
		// Editing starts only when the cell, its table and its column are all editable.
		if (!isEditable() || !getTableView().isEditable() || !getTableColumn().isEditable()) {
			return;
		}
		super.startEdit();

		// super.startEdit may decline, so the field is shown only if editing really began.
		if (isEditing()) {
			startEdit(this, getConverter(), null, null, textField);
		}
	}

	@Override
	public void cancelEdit() {
		// Besides ending the edit, this stores the typed value: the row item at this cell's index
		// is taken as a ListRow, and the column is found by its position among the table's
		// columns.
		super.cancelEdit();

		final ObservableList<S> items = getTableView().getItems();
		final int rowIndex = this.getTableRow().getIndex();
		final int colIndex = getTableView().getColumns().indexOf(getTableColumn());

		final ListRow listRow = (ListRow) items.get(rowIndex);
		ListCell cell = listRow.getCell(colIndex);
		Object orgValue = cell.getValue();
		Object value = unitConverter.convert(textField.getText());

		// If the converted text differs from the stored value, the ListCell property is updated
		// and the value handler gets the raw text; failures are printed, not rethrown.
		if (!value.equals(orgValue)) {
			try {
				listRow.getCell(colIndex).setPropertyValue(value);
				listView.getValueHandler().changed(rowIndex, colIndex, textField.getText());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// Back in display mode the cell shows the converter's text and drops the text field
		// graphic.
		setText(getItemText(this, getConverter()));
		setGraphic(null);
	}

	@Override
	public void updateItem(T item, boolean empty) {
		// Refreshes after every item change, passing no hbox or graphic, so only the text field or
		// plain text is shown.
		super.updateItem(item, empty);
		updateItem(this, getConverter(), null, null, textField);
	}

	// Number columns (control type 210) get a numeric text field, all others a plain one
	private TextField createTextField(final Cell<T> cell, final StringConverter<T> converter) {

		TextField ret;

		if (this.controlType == 210) {
			ret = new NumberTextField(this);
		} else {
			ret = new ExTextField(true);
		}
		// Enter in the field fires its action, which commits the text parsed by the captured
		// converter; a null converter raises an error instead.
		ret.setOnAction((e) -> {
			if (converter == null) {
				throw new IllegalStateException(
						"Attempting to convert text input into Object, but provided " + "StringConverter is null. Be "
								+ "sure to set a StringConverter in your cell factory.");
			}
			cell.commitEdit(converter.fromString(ret.getText()));
			e.consume();
		});
		ret.focusedProperty().addListener(new FocusCancelListener(this));
		// Escape on key release cancels the edit, and cell is this cell, so its cancelEdit runs
		// the write-back above.
		ret.setOnKeyReleased((t) -> {
			if (t.getCode() == KeyCode.ESCAPE) {
				cell.cancelEdit();
				t.consume();
			}
		});
		return ret;
	}

	private String getItemText(Cell<T> cell, StringConverter<T> converter) {
		// With a converter, its toString decides the text; without one, the item's own toString is
		// used, and a null item gives an empty string.
		return converter == null ? cell.getItem() == null ? "" : cell.getItem().toString()
				: converter.toString(cell.getItem());
	}

	private void startEdit(final Cell<T> cell, final StringConverter<T> converter, final HBox hbox, final Node graphic,
			final TextField ret) {
		if (ret != null) {
			ret.setText(getItemText(cell, converter));
		}
		// The plain text is cleared while editing so that only the field shows.
		cell.setText("");

		// When a graphic is given, hbox must be non-null too; this class passes null for both, so
		// the field alone becomes the graphic.
		if (graphic != null) {
			hbox.getChildren().setAll(graphic, ret);
			cell.setGraphic(hbox);
			cell.setAlignment(Pos.CENTER_LEFT);
		} else {
			cell.setGraphic(ret);
			cell.setAlignment(Pos.CENTER_LEFT);
		}

		// Selecting all the text lets typing replace the current value at once.
		ret.selectAll();

		// requesting focus so that key input can immediately go into the
		// TextField
		ret.requestFocus();
	}

	public void updateItem(final Cell<T> cell, final StringConverter<T> converter, final HBox hbox,
			final Node graphic, final TextField ret) {

		// Empty cells show nothing, editing cells keep the text field with refreshed text, and
		// other cells show the converted item text.
		if (cell.isEmpty()) {
			cell.setText("");
			cell.setGraphic(null);

		} else {
			if (cell.isEditing()) {
				if (ret != null) {
					ret.setText(getItemText(cell, converter));
				}
				cell.setText("");
				if (graphic != null) {
					hbox.getChildren().setAll(graphic, ret);
					cell.setGraphic(hbox);
					cell.setAlignment(Pos.CENTER_LEFT);
				} else {
					cell.setGraphic(ret);
					cell.setAlignment(Pos.CENTER_LEFT);
				}
			} else {
				cell.setText(getItemText(cell, converter));
				cell.setGraphic(graphic);
				cell.setAlignment(Pos.CENTER_LEFT);
			}
		}
	}
}
