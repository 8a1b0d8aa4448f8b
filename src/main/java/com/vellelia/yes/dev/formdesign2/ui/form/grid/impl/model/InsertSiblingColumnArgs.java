/*
 * Carries the row list and the single insert position used when a sibling column is inserted. The
 * two InsertSibling callbacks read rows and fromIndex from it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.grid.impl.model;

import java.util.ArrayList;

final class InsertSiblingColumnArgs
{
	public ArrayList<DesignGridRow2> rows;

	public int fromIndex;

	private DesignGridModel2 model;

	public InsertSiblingColumnArgs(DesignGridModel2 model0, ArrayList<DesignGridRow2> rows0,
			int columnIndex) {
        super();
        rows = null;
        fromIndex = -1;
        model = null;
        model = model0;
        rows = rows0;
        fromIndex = columnIndex;
    }
}
