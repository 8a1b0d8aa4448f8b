/*
 * A 200-wide button column in the table-rule filter list that opens a parameter editor for the
 * MetaTableSource of the selected row.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yes.dev.fxext.listview.ButtonListColumn;
import com.vellelia.yes.dev.fxext.listview.ListRow;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

final class ParameterButtonColumn extends ButtonListColumn {

	private TableRuleFilterPane pane;
	
	ParameterButtonColumn(TableRuleFilterPane pane,String key) {
		super(key, 200);
		this.pane = pane;
	}

	@Override
	public final void eventHandler(Object value) {
		// A row must be selected here; with index -1 the get call below fails.
		int selectionIndex = pane.listView.getSelectionModel().getSelectedIndex();
		ListRow row = pane.listModel.getRows().get(selectionIndex);
		MetaTableSource tableSource = (MetaTableSource) row.getMetaObject();
		String title = StringTable.getString("DataObject", "Paras");
		// The same MetaTableSource is both loaded into the editor and written back by it, and the
		// pane serves as the dialog's owner.
		new ParameterEditDialog(this,tableSource,pane,title,tableSource);
	}

}
