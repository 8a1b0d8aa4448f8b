/*
 * Keeps the formula objects behind a participator dialog's formula grid in step with the grid.
 * Each row carries a MetaMidFormula as its user data, attached when the row is added. Edits to the
 * formula column are copied into that object. The cell's button opens an expression editor, and
 * accepted text is written back into the cell. Value and row changes are never vetoed.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaMidFormula;

final class FormulaGridListener2 implements IEnGridListener {
	private impl_AssistanceNodeParticipatorDialog dialog;

	FormulaGridListener2(impl_AssistanceNodeParticipatorDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> errMessage) {
		// Every value is accepted, and errMessage is never filled.
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.dialog.formulaModel.getRow(rowIndex);
		EnGridColumn col = this.dialog.formulaModel.getColumn(colIndex);
		Object value = this.dialog.formulaModel.getCell(rowIndex, colIndex).getValue();
		// The cast relies on the row's user data being a MetaMidFormula, as fireRowChanged sets
		// for added rows.
		MetaMidFormula formula = (MetaMidFormula) row.getUserData();
		// The column key must be exactly "formula"; edits in any other column are ignored.
		switch (col.getKey()) {
		case "formula":
			formula.setFormula(TypeConvertor.toString(value));
			break;
		default:
			break;
		}
	}

	/**
	 * 行改变前事件
	 * 
	 * @return 是否允许行改变
	 */
	@Override
	public final boolean fireRowChanging(int rowIndex, boolean add, boolean del, boolean up, boolean down) {
		return true;
	}

	/**
	 * 行改变后事件，新增行时绑定一个新的公式对象
	 */
	@Override
	public final void fireRowChanged(int rowIndex, boolean add, boolean del, boolean up, boolean down) {
		if (add) {
			EnGridRow row = this.dialog.formulaModel.getRow(rowIndex);
			// Each new row gets its own empty formula object, so later edits never share one.
			row.setUserData(new MetaMidFormula());
		}
	}

	/**
	 * 当选中行改变后
	 * 
	 * @param oldRowIndex
	 * @param newRowIndex
	 */
	@Override
	public final void fireFocusRowChanged(int oldRowIndex, int newRowIndex) {
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridColumn col = this.dialog.formulaModel.getColumn(colIndex);
		Object value = this.dialog.formulaModel.getCell(rowIndex, colIndex).getValue();
		// The key is matched ignoring case here, unlike the exact match in fireValueChanged.
		if (col.getKey().equalsIgnoreCase("formula")) {
			String title = StringTable.getString("General", "Formula");
			ExpEditorDialog dlg = new ExpEditorDialog(title, "", false);
			// The editor opens with the current cell text, and the cell changes only when the user
			// confirms with OK.
			dlg.setShowText(TypeConvertor.toString(value));
			dlg.showAndWait();
			if (dlg.isOK()) {
				this.dialog.formulaModel.setValue(rowIndex, colIndex, dlg.getShowText(), true);
			}
		}
	}
}
