/*
 * Text editor for a query's SQL, opened from the query grid; the text returned through
 * eventHandler replaces the MetaQuery's SQL as it is, with no trimming or parsing here.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.BPMTextEditorDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;

final class QuerySqlDialog2 extends BPMTextEditorDialog
{
	private MetaQuery query;
	private QueryListener owner;
	
	QuerySqlDialog2(QueryListener owner, String title, String text, MetaQuery query)
	{
		super(null, title, text);
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void eventHandler(String text) 
	{
		this.query.setSQL(text);
	}
}
