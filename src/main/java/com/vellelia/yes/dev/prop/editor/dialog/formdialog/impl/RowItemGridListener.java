package com.vellelia.yes.dev.prop.editor.dialog.formdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yigo.common.util.TypeConvertor;

import java.util.function.Supplier;

/**
 * Grid listener of the item dialogs whose rows keep their meta item as user data: an edited cell
 * is copied into the row's item, a new row gets a new item, and the formula button of one column
 * opens the formula editor.
 */
abstract class RowItemGridListener<T> extends UniqueKeyGridListener {

	private final String buttonColumn;

	/**
	 * keyColumn may be null, which turns off the uniqueness check. buttonColumn must not be null,
	 * since it is compared with equals.
	 */
	RowItemGridListener(Supplier<EnGridModel> model, String keyColumn, String buttonColumn) {
		super(model, keyColumn);
		this.buttonColumn = buttonColumn;
	}

	/** A new item for a new row. */
	protected abstract T newItem();

	/** Copies the text of one column into the item. */
	protected abstract void set(T item, String columnKey, String value);

	/** The form whose fields the formula editor offers. */
	protected abstract String getFormKey();

	/** The formula the editor opens with; the cell's text by default. */
	protected String getFormula(T item, Object cellValue) {
		// Subclasses override this to open the editor with a formula stored in the item instead of
		// the cell's text.
		return TypeConvertor.toString(cellValue);
	}

	/** Whether the cell shows the formula; a pure button cell does not. */
	protected boolean showsFormula() {
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridModel model = this.model.get();
		// This is an unchecked cast. The row's user data must be a T, either from fireRowChanged
		// or set by the dialog when it loads the rows.
		T item = (T) model.getRow(rowIndex).getUserData();
		set(item, model.getColumn(colIndex).getKey(), TypeConvertor.toString(model.getCell(rowIndex, colIndex).getValue()));
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean isInsert, boolean b1, boolean b2, boolean b3) {
		// A new row gets its item before any edit reads the row's user data.
		if (isInsert) {
			// The item is attached before any cell of the new row is edited; fireValueChanged
			// would otherwise read a null item.
			this.model.get().getRow(rowIndex).setUserData(newItem());
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridModel model = this.model.get();
		String columnKey = model.getColumn(colIndex).getKey();
		// Buttons in other columns do nothing.
		if (!this.buttonColumn.equals(columnKey)) {
			return;
		}
		T item = (T) model.getRow(rowIndex).getUserData();
		ExpEditorDialog editor = new ExpEditorDialog(StringTable.getString("General", "Formula"), getFormKey(), false);
		editor.setShowText(getFormula(item, model.getCell(rowIndex, colIndex).getValue()));
		editor.showAndWait();
		if (editor.isOK()) {
			// A pure button cell keeps its own content; only the item gets the formula.
			if (showsFormula()) {
				model.setValue(rowIndex, colIndex, editor.getShowText(), false);
			}
			set(item, columnKey, editor.getShowText());
		}
	}
}
