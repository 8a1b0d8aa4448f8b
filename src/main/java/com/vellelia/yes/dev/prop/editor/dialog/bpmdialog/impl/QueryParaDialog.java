/*
 * Adapts QueryParaCollectionDialog to one MetaQuery: the parameter collection the base dialog
 * reports is stored on that query.
 */
package com.vellelia.yes.dev.prop.editor.dialog.bpmdialog.impl;

import com.vellelia.yes.dev.prop.editor.dialog.util.QueryParaCollectionDialog;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQuery;
import com.vellelia.yigo.meta.bpm.process.attribute.participator.MetaQueryParameterCollection;

final class QueryParaDialog extends QueryParaCollectionDialog {

	private MetaQuery queryData;

	private QueryGridListener l;

	QueryParaDialog(QueryGridListener l, String title, MetaQueryParameterCollection parameterCollection,
			MetaQuery queryData) {
		super(null, title, parameterCollection);
		this.l = l;
		this.queryData = queryData;
	}

	@Override
	public void eventHandler(MetaQueryParameterCollection parameterCollection) {
		// A null or empty collection clears the query's parameters to null rather than storing an
		// empty collection.
		if (parameterCollection == null || parameterCollection.size() == 0) {
			this.queryData.setQueryParameterCollection(null);
		} else {
			this.queryData.setQueryParameterCollection(parameterCollection);
		}
	}
}
