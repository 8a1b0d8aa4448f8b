/*
 * Applies one column insertion to every row in an InsertColumnContext: when columnIndex is -1 each
 * row gets insertTail(leafCount), otherwise each row gets insertAt(fromIndex, leafCount). The
 * context argument must be an InsertColumnContext, and the data argument is not read.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import java.util.ArrayList;

final class InsertColumnCallback implements IDesignGridItemInsertColumnCallback
{

	private DesignGridItemModel model = null;

	InsertColumnCallback(DesignGridItemModel model)
	{
		this.model = model;
	}

	@Override
	public final void processAllRows(Object context, Object data)
	{
		InsertColumnContext insertContext = (InsertColumnContext) context;
		ArrayList rows = insertContext.rows;
		int columnIndex = insertContext.columnIndex;
		int fromIndex = insertContext.fromIndex;
		int leafCount = insertContext.leafCount;
		int tailIndex;
		// columnIndex only chooses the branch; the insert position itself comes from fromIndex,
		// e.g. fromIndex 2 and leafCount 3 call insertAt(2, 3) on each row.
		if (columnIndex == -1)
		{		
			int tailSize = rows.size();
			for (tailIndex = 0; tailIndex < tailSize; tailIndex++)
			{
				DesignGridItemRow tailRow = (DesignGridItemRow) rows
						.get(tailIndex);
				tailRow.insertTail(leafCount);
			}		
			return;
		}

		int size = rows.size();
		for (int i = 0; i < size; i++)
		{
			DesignGridItemRow row = (DesignGridItemRow) rows
					.get(i);
			row.insertAt(fromIndex, leafCount);
		}

	}
}
