/*
 * Watches a row's cell list and, for each batch of added cells, sets cell type 209 on every added
 * cell whose key is blank or null; removed cells and permutations are left alone.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.grid.impl.model;

import com.vellelia.yes.common.util.StringUtil;

import java.util.Iterator;
import java.util.List;

import javafx.collections.ListChangeListener;

final class RowCellsListener implements ListChangeListener<DesignGridItemCell>
{

	private DesignGridItemRow row = null;

	RowCellsListener(DesignGridItemRow row)
	{
		this.row = row;
	}

	@Override
	public final void onChanged(javafx.collections.ListChangeListener.Change<? extends DesignGridItemCell> change)
	{
		// next() must be called before each sub-change is queried, and the loop walks every
		// sub-change of one notification.
		while (change.next())
		{
			if (change.wasAdded())
			{
				List<? extends DesignGridItemCell> cells = change.getAddedSubList();
				Iterator<? extends DesignGridItemCell> iter = cells.iterator();
				while (iter.hasNext())
				{
					DesignGridItemCell cell = iter.next();
					if (StringUtil.isBlankOrNull(cell.getKey()))
					{
						cell.setCellType(209);	
					}
				}
			}

		}
	}
}
