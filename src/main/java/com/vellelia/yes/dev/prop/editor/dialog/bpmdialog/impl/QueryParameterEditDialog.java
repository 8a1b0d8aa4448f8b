/*
 * Parameter collection editor opened from the query grid that writes its result back to the row's
 * MetaQuery.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.QueryParaCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

final class QueryParameterEditDialog extends QueryParaCollectionDialog 
{
	private MetaQuery query;
	private QueryListener owner;
	
	QueryParameterEditDialog(QueryListener owner, String title, MetaQueryParameterCollection queryPara, MetaQuery query) 
	{
		super(null, title, queryPara);
		this.owner = owner;
		this.query = query;
	}

	@Override
	public void eventHandler(MetaQueryParameterCollection collection) 
	{
		// An absent or empty result clears the query's parameters to null rather than storing an
		// empty collection, so a query with zero parameters looks the same as one that never had
		// any.
		if (collection == null || collection.size() == 0)
		{
			this.query.setQueryParameterCollection(null);
		} 
		else 
		{
			this.query.setQueryParameterCollection(collection);
		}
	}
}
