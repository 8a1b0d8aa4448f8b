package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

/**
 * Keeps each query grid row's MetaQuery user data and opens editors for its SQL and parameter
 * buttons.
 */
final class QueryListener implements IEnGridListener {
	private impl_AssistanceNodeParticipatorDialog participatorDialog;

	QueryListener(impl_AssistanceNodeParticipatorDialog participatorDialog) {
		this.participatorDialog = participatorDialog;
	}

	@Override
	public final boolean fireValueChanging(int arg0, int arg1, Object arg2, Object arg3, RefObject<String> arg4) {
		return true;
	}

	@Override
	public final void fireValueChanged(int arg0, int arg1) {
	}

	@Override
	public final boolean fireRowChanging(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4) {
		return true;
	}

	@Override
	public final void fireRowChanged(int arg0, boolean arg1, boolean arg2, boolean arg3, boolean arg4) {
		if (arg1) {
			EnGridRow _row = participatorDialog.queryModel.getRow(arg0);
			// Each inserted row gets its own MetaQuery, which the button handlers below read back.
			_row.setUserData(new MetaQuery());
		}
	}

	@Override
	public final void fireFocusRowChanged(int arg0, int arg1) {
	}

	@Override
	public final void fireButtonClicked(int arg0, int arg1) 
	{
		EnGridRow _queryRow = participatorDialog.queryModel.getRow(arg0);
		EnGridColumn _queryCol = participatorDialog.queryModel.getColumn(arg1);
		MetaQuery _querySql = (MetaQuery) _queryRow.getUserData();
		
		// Column keys are compared ignoring case, so "sql" and "SQL" both open the SQL editor.
		if (_queryCol.getKey().equalsIgnoreCase("SQL")) {
			String title = StringTable.getString("BPM", "QuerySQL");
			new QuerySqlDialog2(this, title, _querySql.getSQL(), _querySql);
		} else if (_queryCol.getKey().equalsIgnoreCase("para")) {
			MetaQueryParameterCollection _globalProps = _querySql.getQueryParameterCollection();
            // A query with no parameters yet gets an empty collection to edit; it is stored on the
            // query only when the dialog calls back.
            if (_globalProps == null) {
                _globalProps = new MetaQueryParameterCollection();
            }

            String title = StringTable.getString("BPM", "QueryParaCollection");
			new QueryParameterEditDialog(this, title, _globalProps, _querySql);
		}
	}
}
