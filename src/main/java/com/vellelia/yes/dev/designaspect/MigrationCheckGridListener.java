/*
 * Keeps each migration-check row's MetaMigrationCheckScript in step with the grid. Inserting a row
 * attaches a new script with type 0, and each value edit is copied into that script by column key.
 * Clicking the "formula" cell's button opens an expression editor and writes the accepted text
 * back through the model. Row and value changes end by running an EmptyCmd through DoCmd with the
 * aspect's editor. Nothing is vetoed, and focus changes are ignored.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridCell;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridModel;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaMigrationCheckScript;

final class MigrationCheckGridListener implements IEnGridListener {

	private EnGridModel model;
	private MigrationCheckRuleDesignAspect aspect;
	
	MigrationCheckGridListener(MigrationCheckRuleDesignAspect aspect, EnGridModel model) {
		this.aspect = aspect;
		this.model = model;
	}

	@Override
	public boolean fireRowChanging(int rowIndex, boolean insertRow, boolean deleteRow, boolean up,
			boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int row, boolean insertRow, boolean deleteRow, boolean up, boolean down) {
		if (insertRow) {
			MetaMigrationCheckScript t = new MetaMigrationCheckScript();
			t.setType(0); // 默认为0
			
			// fireValueChanged casts this user data and uses it directly, so every row must
			// receive its script here at insert time.
			model.getRow(row).setUserData(t);
		}

		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public boolean fireValueChanging(int row, int col, Object oldVal, Object newVal, RefObject<String> refMessage) {
		return true;
	}

	@Override
	public void fireValueChanged(int row, int col) {
		System.out.println(row + "," + col + " value changed");
		EnGridRow gridRow = this.model.getRow(row);
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();
		MetaMigrationCheckScript temp = (MetaMigrationCheckScript) gridRow.getUserData(); // 获取这一行的实例

		// The two type columns are stored as integers and "formula" goes into the script's
		// content. Any other column key changes nothing but still triggers the command below.
		switch (gridCol.getKey()) {
		case "scriptType":
			temp.setType(TypeConvertor.toInteger(value));
			break;
		case "scriptRunType":
			temp.setRunType(TypeConvertor.toInteger(value));
			break;
		case "formula":
			temp.setContent(TypeConvertor.toString(value));
			break;
		case "errorInfo":
			temp.setErrorInfo(TypeConvertor.toString(value));
			break;
		case "description":
			temp.setDescription(TypeConvertor.toString(value));
			break;
		}

		DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
	}

	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {

	}

	@Override
	public void fireButtonClicked(int row, int col) {
		EnGridColumn gridCol = this.model.getColumn(col);
		EnGridCell cell = this.model.getCell(row, col);

		Object value = cell.getValue();

		String key = gridCol.getKey();
		switch (key) {
		case "formula":
			String formula = StringTable.getString("General", "Formula");
			ExpEditorDialog dialog = new ExpEditorDialog(
					formula, "", false);

			// The current cell text prefills the editor, and only an OK result writes the edited
			// text back into the cell.
			dialog.setShowText(TypeConvertor.toString(value));
			dialog.showAndWait();

			if (dialog.isOK()) {
				model.setValue(row, col, dialog.getShowText(), true);
			}
			break;

		default:
			break;
		}
	}
}
