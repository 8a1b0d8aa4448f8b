/*
 * Keeps the grid of BPM operations in the operation dialog in step with the MetaBPMOperation
 * objects stored as user data on its rows. Inserting a row attaches a fresh operation, editing a
 * cell copies the value as a string into the matching property, and clicking the action column's
 * button opens a script dialog that writes the edited script back to that row's operation. The
 * changing callbacks always return true, so no edit or row change is refused here.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.MetaBPMOperation;
import com.vellelia.yigo.meta.common.MetaBaseScript;

final class AssistanceNodeOperationListener implements IEnGridListener
{
	private impl_AssistanceNodeOperationDialog operationDialog;

	AssistanceNodeOperationListener(impl_AssistanceNodeOperationDialog operationDialog)
	{
		this.operationDialog = operationDialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg)
	{
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex)
	{
		// Precondition: the row already holds a MetaBPMOperation as user data, which
		// fireRowChanged attaches when the row is inserted.
		EnGridRow _row = operationDialog.model.getRow(rowIndex);
		EnGridColumn _col = this.operationDialog.model.getColumn(columnIndex);
		Object _value = this.operationDialog.model.getCell(rowIndex, columnIndex).getValue();
		MetaBPMOperation _operation = (MetaBPMOperation) _row.getUserData();

		String _fieldKey = _col.getKey();
		// Column keys are matched exactly and case-sensitively. Any other key, such as action,
		// changes nothing here because that column is edited through fireButtonClicked. Every
		// value goes through TypeConvertor.toString, so even enable and visible are stored as
		// strings.
		switch (_fieldKey) {
		case "key":
			_operation.setKey(TypeConvertor.toString(_value));
			break;
		case "caption":
			_operation.setCaption(TypeConvertor.toString(_value));
			break;
		case "enable":
			_operation.setEnable(TypeConvertor.toString(_value));
			break;
		case "visible":
			_operation.setVisible(TypeConvertor.toString(_value));
			break;
		case "icon":
			_operation.setIcon(TypeConvertor.toString(_value));
			break;
		case "templateKey":
			_operation.setTemplateKey(TypeConvertor.toString(_value));
			break;
		default:
			break;
		}
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean movingUp, boolean movingDown)
	{
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean inserted, boolean deleted, boolean movedUp, boolean movedDown)
	{
		// Only insertion is handled: the new row gets an empty MetaBPMOperation so later cell
		// edits and the action button have an object to write into. Deletes and moves are not
		// acted on here.
		if (inserted)
		{
			EnGridRow _row = operationDialog.model.getRow(rowIndex);
			_row.setUserData(new MetaBPMOperation());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
	{
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex)
	{
		EnGridRow _row = operationDialog.model.getRow(rowIndex);
		EnGridColumn _col = this.operationDialog.model.getColumn(columnIndex);
		
		// Only the action column opens a dialog; buttons in other columns do nothing.
		if (_col.getKey().equals("action"))
		{
			MetaBPMOperation _operation = (MetaBPMOperation) _row.getUserData();
			MetaBaseScript _action = _operation.getAction();
			// With no script yet, a new one named Action is given to the dialog. It is attached to
			// the operation only when the dialog calls OperationScriptDialog.eventHandler.
			if (_action == null)
			{
				_action = new MetaBaseScript("Action");
			}
			
			String _title = StringTable.getString("General", "Set");
			// The dialog object is not kept here; it receives the operation so its callback can
			// set the action directly.
			new OperationScriptDialog(this, _title, _action, _operation);
		}
	}
}
