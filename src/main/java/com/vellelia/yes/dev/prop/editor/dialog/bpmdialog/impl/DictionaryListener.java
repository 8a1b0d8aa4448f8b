/*
 * Grid listener for the dictionary table of the participator dialog, keeping each row's
 * MetaDictionary user data up to date. Inserting a row attaches a new MetaDictionary, and editing
 * a cell copies its value as a string into that object. All change requests are allowed, and focus
 * and button events are ignored.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;

final class DictionaryListener implements IEnGridListener
{
	private impl_AssistanceNodeParticipatorDialog participatorDialog;

	DictionaryListener(impl_AssistanceNodeParticipatorDialog participatorDialog)
	{
		this.participatorDialog = participatorDialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg)
	{
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex)
	{
		// Precondition: the row already holds a MetaDictionary, attached by fireRowChanged when it
		// was inserted.
		EnGridRow _Row = participatorDialog.dictModel.getRow(rowIndex);
		EnGridColumn _Col = participatorDialog.dictModel.getColumn(columnIndex);
		Object _value = participatorDialog.dictModel.getCell(rowIndex, columnIndex).getValue();
		MetaDictionary dictionary = (MetaDictionary) _Row.getUserData();
		// The itemKey column feeds setDictionaryKey and the dictID column feeds setItemID. Columns
		// with other keys leave the dictionary unchanged, since there is no default branch.
		switch (_Col.getKey()) {
		case "itemKey":
			dictionary.setDictionaryKey(TypeConvertor.toString(_value));
			break;
		case "dictID":
			dictionary.setItemID(TypeConvertor.toString(_value));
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
		// Only inserted rows need a fresh MetaDictionary; deletes and moves are not acted on here.
		if (inserted)
		{
			EnGridRow _row = participatorDialog.dictModel.getRow(rowIndex);
			_row.setUserData(new MetaDictionary());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow)
	{
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex)
	{
	}
}
