/*
 * Edits a date cell with a DatePicker whose text field cannot be typed into, so dates are picked
 * only from its calendar. Values are compared through their string forms, with null read as an
 * empty string. The result is read back from the graphic placed on the cell view.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import com.vellelia.yes.fxwd.engrid.EnGrid;
import com.vellelia.yes.fxwd.engrid.factory.ICellFactory;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.time.LocalDate;

import javafx.scene.control.DatePicker;

public class DatePickerCellEditor extends AbstractCellEditor<DatePicker> {

	public DatePickerCellEditor(EnGrid grid, int rowIndex, int columnIndex,
			ICellFactory cellFactory) {
		super(grid, rowIndex, columnIndex, cellFactory);
	}

	@Override
	public DatePicker createEditorNode() {
		DatePicker datePicker = new DatePicker();
		datePicker.setMaxWidth(Double.MAX_VALUE);
		datePicker.setMinWidth(Double.MIN_VALUE);
		datePicker.setMaxHeight(Double.MAX_VALUE);
		datePicker.setMinHeight(Double.MIN_VALUE);
		// With editing off, typed input is not accepted, which is why pushInitText ignores initial
		// text.
		datePicker.setEditable(false);
		return datePicker;
	}

	@Override
	protected Object getResult() {
		DatePicker datePicker = (DatePicker) cellView.getGraphic();
		return datePicker.getValue();
	}

	@Override
	protected boolean isEquals(Object o1, Object o2) {
		String s1 = (o1 != null ? o1.toString() : "");
		String s2 = (o2 != null ? o2.toString() : "");
		return s1.equals(s2);
	}

	@Override
	protected void setEditorValue(Object value) {
		// The cell value must be a LocalDate or null, or the cast throws; the field text is then
		// set from TypeConvertor's string form of the value.
		editorNode.setValue((LocalDate) value);
                editorNode.getEditor().setText(TypeConvertor.toString(value));
	}

	@Override
	public void requestFocus() {
		editorNode.requestFocus();
	}

	@Override
	public void pushInitText(String text) {
            // ignore;
        }

}
