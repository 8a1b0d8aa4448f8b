/*
 * Changes the cell type of every cell in a rectangle and rebuilds its key and data binding. For
 * each row it first points a type-2 row's meta row at the detail table. For each unmerged cell or
 * merge head it resets the properties when the type changes and, unless the new type is 209, gives
 * the cell a position-based key bound to the head or detail table by row type. It then fires the
 * grid's selection-changed notification.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.IGridDesignSite;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.tools.excel.ColumnIDUtil;

public class SetCellTypeCmd implements ICmd {
	private IGridDesignSite gridSite = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	private int cellType = -1;

	public SetCellTypeCmd(IGridDesignSite gridSite, int left, int top, int right, int bottom, int cellType) {
		this.gridSite = gridSite;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.cellType = cellType;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = this.gridSite.getGrid();
		InDesignGridModel model = grid.getModel();
		
		String formKey = model.getKey();
		String headTableKey = GridDataSourceUtil.getHeadTableKey(formKey);
		String detailTableKey = GridDataSourceUtil.getDetailTableKey(formKey);
		
		for (int i = this.top; i <= this.bottom; i++) {
			InDesignGridRow row = model.getRowAt(i);
			int rowType = row.getRowType();
			MetaGridRow metaRow = row.getMetaObject();
			// The row's table key is set only when the new type is not 209; rows of other types
			// keep their table key.
			if (rowType == 2 && this.cellType != 209) {
				metaRow.setTableKey(detailTableKey);
			}
			
			for (int j = this.left; j <= this.right; j++) {
				InDesignGridCell cell = model.getCell(i, j);
				// Cells covered by a merge, other than its head, are skipped, so a merged block is
				// retyped and keyed once, through its head.
				if (!cell.isMerged() || cell.isMergedHead()) {
					MetaGridCell metaCell = cell.getMetaObject();
					int tmpCellType = metaCell.getCellType();
					// Properties are discarded and rebuilt only when the type actually changes, so
					// applying the same type again keeps the cell's existing properties.
					if (tmpCellType != this.cellType) {
						metaCell.setCellType(this.cellType);
						metaCell.setProperties(null);
						metaCell.ensureProperties();
					}
					
					// cell type 209 gets neither a key nor a data binding
					if (this.cellType != 209) {
						// The key is toColumnID of the column index followed by the one-based row
						// number, so row index 0 ends in 1 and row index 4 ends in 5.
						String cellID = ColumnIDUtil.toColumnID(j) + (i + 1);
						metaCell.setKey(cellID);
						cell.setKey(cellID);
						
						MetaDataBinding dataBinding = metaCell.getDataBinding();
						// A cell without a binding gets a new one here, so the switch below never
						// works on null.
						if (dataBinding == null) {
							dataBinding = new MetaDataBinding();
							metaCell.setDataBinding(dataBinding);
						}
						
						// Only row types 0 and 2 get a table and column key; for other types the
						// binding is created or kept but left as it is.
						switch (rowType) {
							case 0:
								dataBinding.setTableKey(headTableKey);
								dataBinding.setColumnKey(cellID);
								break;
							case 2:
								dataBinding.setTableKey(detailTableKey);
								dataBinding.setColumnKey(cellID);
								break;
						}
					}
				}
			}
		}
		grid.fireSelectionChanged();
		return true;
	}

	@Override
	public void undoCmd() {
	}
}
