/*
 * Grid listener for the query table of the participator dialog, where each row carries a MetaQuery
 * as user data. Inserting a row attaches an empty MetaQuery. Cell edits are not copied anywhere,
 * because the SQL text and the parameter collection are changed only through button columns that
 * open dialogs bound to that row's MetaQuery.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

final class QueryListener implements IEnGridListener {
	private impl_AssistanceNodeParticipatorDialog participatorDialog;

	QueryListener(impl_AssistanceNodeParticipatorDialog participatorDialog) {
		this.participatorDialog = participatorDialog;
	}

	@Override
	public final boolean fireValueChanging(int rowIndex, int columnIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public final void fireValueChanged(int rowIndex, int columnIndex) {
	}

	@Override
	public final boolean fireRowChanging(int rowIndex, boolean inserting, boolean deleting, boolean movingUp, boolean movingDown) {
		return true;
	}

	@Override
	public final void fireRowChanged(int rowIndex, boolean inserted, boolean deleted, boolean movedUp, boolean movedDown) {
		// A new row gets its own MetaQuery so the button dialogs below always have an object to
		// write into.
		if (inserted) {
			EnGridRow _row = participatorDialog.queryModel.getRow(rowIndex);
			_row.setUserData(new MetaQuery());
		}
	}

	@Override
	public final void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	@Override
	public final void fireButtonClicked(int rowIndex, int columnIndex) 
	{
		EnGridRow _queryRow = participatorDialog.queryModel.getRow(rowIndex);
		EnGridColumn _queryCol = participatorDialog.queryModel.getColumn(columnIndex);
		MetaQuery _querySql = (MetaQuery) _queryRow.getUserData();
		
		// Column keys are compared ignoring case, so SQL, sql and Sql all open the SQL editor with
		// the query's current text.
		if (_queryCol.getKey().equalsIgnoreCase("SQL")) {
			String title = StringTable.getString("BPM", "QuerySQL");
			new QuerySqlDialog2(this, title, _querySql.getSQL(), _querySql);
		} else if (_queryCol.getKey().equalsIgnoreCase("para")) {
			MetaQueryParameterCollection _globalProps = _querySql.getQueryParameterCollection();
            // With no parameters yet, the dialog edits a new empty collection. It reaches the
            // query only if QueryParameterEditDialog's callback stores it.
            if (_globalProps == null) {
                _globalProps = new MetaQueryParameterCollection();
            }

            String title = StringTable.getString("BPM", "QueryParaCollection");
			new QueryParameterEditDialog(this, title, _globalProps, _querySql);
		}
	}
}
