/*
 * A parameter editor that writes the edited collection back into a given MetaTableSource, storing
 * null in place of an empty collection.
 */
package com.vellelia.yes.dev.dataobject.dialog;

import com.vellelia.yigo.meta.dataobject.MetaParameterCollection;
import com.vellelia.yigo.meta.dataobject.MetaTableSource;

final class ParameterEditDialog extends ParameterDialog{

	private MetaTableSource tableSource;
	private ParameterButtonColumn column;
	
	ParameterEditDialog(ParameterButtonColumn column,MetaTableSource metaTable, Object owner,
			String title,MetaTableSource tableSource) {
		// The superclass already shows the dialog, but show() does not block, so these fields are
		// set before any button handler can run.
		super(metaTable, owner, title);
		this.column = column;
		this.tableSource = tableSource;
	}

	@Override
	public final void applyParameters(MetaParameterCollection parameters) {
		if (parameters.size() > 0) {
			tableSource.setParameterCollection(parameters);
		} else {
			tableSource.setParameterCollection(null);
		}
	}

}
