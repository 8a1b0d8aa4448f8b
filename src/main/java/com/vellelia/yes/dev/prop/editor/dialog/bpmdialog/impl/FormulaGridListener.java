/*
 * Keeps the MetaMidFormula objects on the formula grid rows of a ParticipatorCollectionDialog in
 * step with the grid. Each added row gets a fresh MetaMidFormula as its user data, and later edits
 * to the formula cell are copied into that object. A button click on the formula cell opens an
 * expression editor, and the text the user accepts is written back into the cell.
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

final class FormulaGridListener implements IEnGridListener {
	
	private ParticipatorCollectionDialog dialog; 

	FormulaGridListener(ParticipatorCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		// Every edit is accepted; nothing is validated here and msg is left untouched.
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.dialog.formulaModel.getRow(rowIndex);
		EnGridColumn col = this.dialog.formulaModel.getColumn(colIndex);
		
		Object obj = this.dialog.formulaModel.getCell(rowIndex, colIndex).getValue();
		
		// The user data is expected to be the MetaMidFormula attached to the row in
		// fireRowChanged.
		MetaMidFormula userData = (MetaMidFormula) row.getUserData();
		
		// Only the formula column is copied into the object; other columns change the grid alone.
		switch (col.getKey()) {
		case "formula":
			userData.setFormula(TypeConvertor.toString(obj));
			break;

		default:
			break;
		}
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		if (add) {
			EnGridRow r = this.dialog.formulaModel.getRow(rowIndex);
			// The new row starts with an empty formula object, which the value-changed handler
			// fills in later.
			r.setUserData(new MetaMidFormula());
		}
	}
	
	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}
	
	@Override
	public void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridColumn col = this.dialog.formulaModel.getColumn(colIndex);

		Object obj = this.dialog.formulaModel.getCell(rowIndex, colIndex).getValue();

		// The key is compared ignoring case, so Formula or FORMULA also match.
		if (col.getKey().equalsIgnoreCase("formula")) {
			String formula = StringTable.getString("General", "Formula");
			ExpEditorDialog eeDialog = new ExpEditorDialog(formula, "", false);
			// The editor opens on the cell's current text, and showAndWait blocks until the editor
			// closes.
			eeDialog.setShowText(TypeConvertor.toString(obj));
			eeDialog.showAndWait();
			
			// Only a confirmed edit replaces the cell value; cancelling leaves the cell as it was.
			if (eeDialog.isOK()) {
				this.dialog.formulaModel.setValue(rowIndex, colIndex, eeDialog.getShowText(), true);
			}
		}
	}
	
}
