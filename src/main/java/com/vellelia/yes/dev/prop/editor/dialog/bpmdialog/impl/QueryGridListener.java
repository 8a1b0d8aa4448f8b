/*
 * Binds the query grid of a ParticipatorCollectionDialog to MetaQuery objects, and every added row
 * gets an empty MetaQuery as user data. A click on the SQL column opens a text dialog on the
 * query's SQL. A click on the para column opens a parameter collection dialog. Both dialogs write
 * their results straight into the row's MetaQuery, and cell value changes are not copied anywhere.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.RefObject;
import com.vellelia.yes.fxwd.engrid.model.EnGridColumn;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yes.fxwd.engrid.model.IEnGridListener;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

final class QueryGridListener implements IEnGridListener {
	
	private ParticipatorCollectionDialog dialog; 

	QueryGridListener(ParticipatorCollectionDialog d) {
		this.dialog = d;
	}

	@Override
	public boolean fireValueChanging(int rowIndex, int colIndex, Object oldValue, Object newValue, RefObject<String> msg) {
		return true;
	}

	@Override
	public void fireValueChanged(int rowIndex, int colIndex) {
	}
	
	@Override
	public boolean fireRowChanging(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		return true;
	}

	@Override
	public void fireRowChanged(int rowIndex, boolean add, boolean remove, boolean isUp, boolean down) {
		if (add) {
			EnGridRow r = this.dialog.queryModel.getRow(rowIndex);
			r.setUserData(new MetaQuery());
		}
	}

	@Override	
	public void fireFocusRowChanged(int oldFocusRow, int newFocusRow) {
	}

	/**
	 * Column keys are compared ignoring case, so sql and PARA also match.
	 */
	public void fireButtonClicked(int rowIndex, int colIndex) {
		EnGridRow row = this.dialog.queryModel.getRow(rowIndex);
		EnGridColumn col = this.dialog.queryModel.getColumn(colIndex);
		MetaQuery queryData = (MetaQuery) row.getUserData();
		
		if (col.getKey().equalsIgnoreCase("SQL")) {
			String set = StringTable.getString("BPM", "QuerySQL");
		    new QuerySqlDialog(this, set, queryData.getSQL(), queryData);
		} else if(col.getKey().equalsIgnoreCase("para")) {
			MetaQueryParameterCollection parameterCollection = queryData.getQueryParameterCollection();
			// A query without parameters gets a new empty collection to edit; that collection
			// reaches the query only through QueryParaDialog's eventHandler.
			if (parameterCollection == null) {
				parameterCollection = new MetaQueryParameterCollection();
			}
			String title = StringTable.getString("BPM", "QueryParaCollection");
		    new QueryParaDialog(this, title, parameterCollection, queryData);
		}
	}
	
}
