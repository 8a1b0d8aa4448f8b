package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaDictionary;

/**
 * Keeps each dictionary grid row's MetaDictionary user data in step with its cells.
 */
final class DictionaryListener implements IEnGridListener
{
	private impl_AssistanceNodeParticipatorDialog participatorDialog;

	DictionaryListener(impl_AssistanceNodeParticipatorDialog participatorDialog)
	{
		this.participatorDialog = participatorDialog;
	}

	@Override
	public final boolean fireValueChanging(int arg0, int arg1, Object arg2, Object arg3, RefObject<String> arg4)
	{
		return true;
	}

	@Override
	public final void fireValueChanged(int arg0, int arg1)
	{
		EnGridRow _Row = participatorDialog.dictModel.getRow(arg0);
		EnGridColumn _Col = participatorDialog.dictModel.getColumn(arg1);
		Object _value = participatorDialog.dictModel.getCell(arg0, arg1).getValue();
		// Relies on fireRowChanged having attached a MetaDictionary when the row was inserted.
		MetaDictionary dictionary = (MetaDictionary) _Row.getUserData();
		// Unlisted column keys leave the dictionary unchanged.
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
	public final boolean fireRowChanging(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4)
	{
		return true;
	}

	@Override
	public final void fireRowChanged(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4)
	{
		// Only inserted rows get a new MetaDictionary; other row changes keep the existing object.
		if (arg1)
		{
			EnGridRow _row = participatorDialog.dictModel.getRow(arg0);
			_row.setUserData(new MetaDictionary());
		}
	}

	@Override
	public final void fireFocusRowChanged(int arg0, int arg1)
	{
	}

	@Override
	public final void fireButtonClicked(int arg0, int arg1)
	{
	}
}
