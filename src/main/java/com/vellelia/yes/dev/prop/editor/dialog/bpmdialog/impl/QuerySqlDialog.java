/*
 * Adapts BPMTextEditorDialog to one MetaQuery: the dialog opens on the SQL passed in, and the text
 * reported to eventHandler replaces the query's SQL.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.BPMTextEditorDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;

final class QuerySqlDialog extends BPMTextEditorDialog {
	
	private MetaQuery query;
	
	private QueryGridListener l;
	
	QuerySqlDialog(QueryGridListener l, String set, String sql, MetaQuery query) {
		super(null, set, sql);
		this.l = l;
		this.query = query;
	}

	@Override
	public void eventHandler(String sql) {
		this.query.setSQL(sql);
	}

}
