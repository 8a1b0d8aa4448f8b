/*
 * Binds the operation grid of impl_OperationCollectionDialog to MetaBPMOperation objects held as
 * row user data. Adding a row creates an operation and gives it a generated key such as
 * operation3. The number and the key are recorded in the dialog's indexs and keys lists. Cell
 * edits are then copied field by field into the operation, and the key is checked for repeats.
 * Button clicks open an action script dialog, or an expression editor for the enable and visible
 * formulas.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class OperationGridListener implements IEnGridListener {
	
	private impl_OperationCollectionDialog dialog; 
	
	OperationGridListener(impl_OperationCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
		EnGridRow row = this.dialog.model.getRow(rowIndex);
		
		EnGridColumn col = this.dialog.model.getColumn(colIndex);
		String key = col.getKey();
		
		Object obj = this.dialog.model.getCell(rowIndex, colIndex).getValue();
		
		// The user data is the MetaBPMOperation attached when the row was added.
		MetaBPMOperation userData = (MetaBPMOperation) row.getUserData();
		
		// Each listed column maps to one setter that takes the cell text as a string; columns not
		// listed here, such as action, are not copied.
		switch (key) {
		case "key":
			String operation_key = TypeConvertor.toString(obj);
			// A non-null message from the dialog's check is shown as a prompt, but the edit is not
			// undone: the key is still stored on the next line.
			String msg = this.dialog.checkKeyRepeatOrNull(operation_key, rowIndex, colIndex);
			if (msg != null) {
				DialogUtil.showPromptDialog(msg);
			}
			userData.setKey(operation_key);
			break;
		case "caption":
		    userData.setCaption(TypeConvertor.toString(obj));
			break;
		case "enable":
		    userData.setEnable(TypeConvertor.toString(obj));
			break;
		case "visible":
		    userData.setVisible(TypeConvertor.toString(obj));
			break;
		case "icon":
		    userData.setIcon(TypeConvertor.toString(obj));
			break;
		case "templateKey":
		    userData.setTemplateKey(TypeConvertor.toString(obj));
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
			MetaBPMOperation operation = new MetaBPMOperation();
			EnGridRow rowModel = this.dialog.model.getRow(rowIndex);
			rowModel.setUserData(operation);
			
			// Numbering continues from the last recorded index, not the largest one. With indexs
			// [1, 2, 5] the new key is operation6, and with indexs empty it is operation1.
			int num = 1;
			
			if (this.dialog.indexs.size() > 0) {
				num = this.dialog.indexs.get(this.dialog.indexs.size() - 1) + 1;
			}
			
			String operation_key = "operation" + num;
			// Key and caption both start as the generated key, while enable and visible show the
			// new operation's default values.
			this.dialog.model.setValue(rowIndex, "key", operation_key, false);
			this.dialog.model.setValue(rowIndex, "caption", operation_key, false);
			this.dialog.model.setValue(rowIndex, "enable", operation.getEnable(), false);
			this.dialog.model.setValue(rowIndex, "visible", operation.getVisible(), false);
			
			// Recording num here lets the next added row continue from it.
			this.dialog.indexs.add(num);
			
			operation.setKey(operation_key);
			operation.setCaption(operation_key);
			this.dialog.keys.add(operation_key);
		}
	}
	
	@Override
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
		
	}

	@Override
	public void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridRow row = this.dialog.model.getRow(rowIndex);
		
		EnGridColumn col = this.dialog.model.getColumn(colIndex);
		MetaBPMOperation userData = (MetaBPMOperation) row.getUserData();
		
		String key = col.getKey();
		// For the action column, a script dialog is built on the existing action, or on a new
		// script named Action when none is set; the dialog stores its result through its
		// eventHandler.
		if (key.equals("action")) {
			MetaBaseScript script = userData.getAction();
			if (script == null) {
				script = new MetaBaseScript("Action");
			}
			String set = StringTable.getString("General", "Set");
			new OperationActionDialog(this, set, script, userData);
		}

		Object obj = this.dialog.model.getCell(rowIndex, colIndex).getValue();

		if (key.equals("enable")) {
			String formula = StringTable.getString("General", "Formula");
			ExpEditorDialog eeDialog = new ExpEditorDialog(formula, "", false);
			eeDialog.setShowText(TypeConvertor.toString(obj));
			eeDialog.showAndWait();
			
			// An accepted formula is written both to the cell and directly to the operation's
			// enable value.
			if (eeDialog.isOK()) {
				this.dialog.model.setValue(rowIndex, colIndex, eeDialog.getShowText(), false);
				userData.setEnable(eeDialog.getShowText());
			}
		}

		// Same flow as for enable, but the accepted text goes to the visible value.
		if (key.equals("visible")) {
			String formula = StringTable.getString("General", "Formula");
			ExpEditorDialog eeDialog = new ExpEditorDialog(formula, "", false);
			eeDialog.setShowText(TypeConvertor.toString(obj));
			eeDialog.showAndWait();
			
			if (eeDialog.isOK()) {
				this.dialog.model.setValue(rowIndex, colIndex, eeDialog.getShowText(), false);
				userData.setVisible(eeDialog.getShowText());
			}
		}
	}
}
