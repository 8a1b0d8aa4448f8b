/*
 * Helpers for components whose metadata marks them as sub-details attached to a parent grid. They
 * find the parent grid, or the bound cell or column in it, and test whether a component belongs to
 * a grid through chains of parents. They also filter a child table to the focused detail row and
 * reset attached components recursively. All lookups go through the metadata's parent grid key and
 * binding cell key and the form's findComponent.
 */
package com.vellelia.yes.view.util;

import com.vellelia.yes.view.display.grid.normal.OidLinkFilterEval;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;

import java.util.List;

public class SubDetailUtil {

	/**
	 * 这里仅仅用于静态方法
	 */
	private SubDetailUtil() {
	}

	/**
	 * @return sender是不是作为查找框附属于gridKey这个grid
	 */
	public static boolean isSubDetail(IForm form, IComponent sender, String gridKey) {
		// Walks upward: compares the parent grid key, then moves to that parent grid and repeats
		// while it is itself a sub-detail. Example: a lookup in G1, with G1 a sub-detail of G2,
		// matches "G2" on the second step.
		MetaComponent metaComp = (MetaComponent) sender.getMetaObject();
		while (metaComp.isSubDetail()) {
			if (metaComp.getParentGridKey().equals(gridKey)) {
				return true;
			}
			sender = getBindGrid(form, sender);
			metaComp = (MetaComponent) sender.getMetaObject();
		}
		return false;
	}

	/**
	 * @return 查找框附属的grid
	 */
	public static IGrid getBindGrid(IForm form, IComponent sender) {
		String key = ((MetaComponent) sender.getMetaObject()).getParentGridKey();
		IGrid grid = null;
		// Null when the metadata has no parent grid key.
		if (key != null && !key.isEmpty()) {
			grid = (IGrid) form.findComponent(key);
		}
		return grid;
	}

	/**
	 * @return 查找框绑定的gridCell
	 */
	public static IGridCell getBindCell(IForm form, IComponent sender) {
		MetaComponent metaComp = (MetaComponent) sender.getMetaObject();
		String gridCellKey = metaComp.getBindingCellKey();
		IGrid grid = (IGrid) form.findComponent(metaComp.getParentGridKey());
		int rowIndex = grid.getFocusRowIndex();
		// The parent grid is resolved before this check. Null means no row has focus or no binding
		// key is set.
		if (rowIndex == -1 || gridCellKey.isEmpty()) {
			return null;
		}
		return grid.getCellAt(rowIndex, gridCellKey);
	}

	/**
	 * @return 查找框绑定的gridcolumn
	 */
	public static IGridColumn getBindColumn(IForm form, IComponent sender) {
		MetaComponent metaComp = (MetaComponent) (sender.getMetaObject());
		String gridCellKey = metaComp.getBindingCellKey();
		if (gridCellKey == null || gridCellKey.isEmpty()) {
			return null;
		}
		IGrid grid = (IGrid) form.findComponent(metaComp.getParentGridKey());
		return grid.getGridColumnAt(gridCellKey);
	}

	/**
	 * Filters the table (a child table of the grid's table) down to the rows of the grid's focused
	 * detail row: those under its data row or with its OID as POID. Nothing is filtered when no
	 * detail row with data has the focus.
	 */
	public static boolean filterSubDetail(IForm form, IGrid grid, String tableKey) throws Throwable {
		int rowIndex = grid.getFocusRowIndex();
		if (rowIndex == -1) {
			return false;
		}
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() != 2 || row.isEmptyRow()) {
			return false;
		}
		// Positions the grid's table on the focused row so getLong("OID") reads that row's OID.
		int bookmark = row.getBookmark().getBookmark();
		DataTable gridData = form.getDocument().get(grid.getTableKey());
		gridData.setBookmark(bookmark);
		DataTable table = form.getDocument().get(tableKey);
		table.setFilterEval(new OidLinkFilterEval(bookmark, table, gridData.getLong("OID")));
		// Applies the filter eval just set; a false return means nothing was filtered.
		table.filter();
		return true;
	}

	/**
	 * reset sub detail
	 */
	public static void reset(IGrid grid) throws Throwable {
		// Components are looked up by this grid's key through the form's lookup.
		List<IComponent> subDetails = grid.getForm().getLookup().getSubDetails(grid.getKey());
		if (subDetails != null && subDetails.size() > 0) {
			for (IComponent subDetail : subDetails) {
				// 子明细本身是表格时递归重置
				if (subDetail.getComponentType() == 217) {
					SubDetailUtil.reset((IGrid) subDetail);
				}
				// For a nested grid, its own sub-details are reset before the grid itself; each is
				// then repainted.
				subDetail.reset();
				subDetail.repaint();
			}
		}
	}
}
