/*
 * Sets rows top..bottom of a design grid to a new row type and rebinds the data tables of their
 * keyed cells to match. Before changing anything it checks whether any row in the range differs
 * from the new type. When the new type is 2, other type-2 rows are reset to type 0 and bound to
 * the head table. Table keys come from GridDataSourceUtil applied to the model key.
 */
package com.vellelia.yes.design.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.grid.InDesignGrid;
import com.vellelia.yes.design.grid.model.InDesignGridCell;
import com.vellelia.yes.design.grid.model.InDesignGridModel;
import com.vellelia.yes.design.grid.model.InDesignGridRow;
import com.vellelia.yigo.meta.form.component.control.MetaDataBinding;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

public class ChangeRowTypeCmd implements ICmd {
	private InDesignGrid grid = null;
	private int top = -1;
	private int bottom = -1;
	private int rowType = -1;
	
	public ChangeRowTypeCmd(InDesignGrid grid, int top, int bottom, int rowType) {
		this.grid = grid;
		this.top = top;
		this.bottom = bottom;
		this.rowType = rowType;
	}
	
	/**
	 * Set by doCmd to the type that row top had before the change.
	 */
	private int oldRowType = -1;
	
	public boolean doCmd() {
		InDesignGridModel model = this.grid.getModel();
		// Only the first row's old type is recorded. The rebinding below is skipped only when every
		// row in the range already had the new type.
		oldRowType = model.getRowAt(this.top).getRowType();
		boolean typeChanged = false;
		for (int i = this.top; i <= this.bottom; i++) {
			if (model.getRowAt(i).getRowType() != this.rowType) {
				typeChanged = true;
			}
		}
		this.grid.setRowType(this.top, this.bottom, this.rowType);
		
		int rowCount = model.getRowCount();
		int columnCount = model.getColumnCount();
		
		String formKey = model.getKey();
		String headTableKey = GridDataSourceUtil.getHeadTableKey(formKey);
		String detailTableKey = GridDataSourceUtil.getDetailTableKey(formKey);
		
		// other rows of type 2 are turned back into type 0 rows bound to the head table
		if (this.rowType == 2) {
			for (int i = 0; i < rowCount; i++) {
				// The test is against top only, so for a range of several rows, rows top+1..bottom
				// that were just set to type 2 are reset to 0 here as well.
				if (i != this.top) {
					InDesignGridRow row = model.getRowAt(i);
					int tmpRowType = row.getRowType();
					if (tmpRowType == 2) {
						grid.setRowType(i, i, 0);
						for (int j = 0; j < columnCount; j++) {
							InDesignGridCell cell = row.get(j);
							String cellKey = cell.getKey();
							// Cells with a null or empty key are skipped; a keyed cell must have a
							// data binding, since getDataBinding's result is used without a null
							// check.
							if (cellKey != null && !cellKey.isEmpty()) {
								MetaGridCell metaCell = cell.getMetaObject();
								MetaDataBinding dataBinding = metaCell.getDataBinding();
								dataBinding.setTableKey(headTableKey);
							}
						}
					}
				}
			}
		}
		
		// Rebinding reads each row's type after the changes above: with rowType 2 over rows 3..5,
		// row 3 binds to the detail table while rows 4 and 5, now type 0, bind to the head table.
		if (typeChanged) {
			for (int i = this.top; i <= this.bottom; i++) {
				InDesignGridRow row = model.getRowAt(i);
				int tmpRowType = row.getRowType();
				for (int j = 0; j < columnCount; j++) {
					InDesignGridCell cell = row.get(j);
					String cellKey = cell.getKey();
					if (cellKey != null && !cellKey.isEmpty()) {
						MetaGridCell metaCell = cell.getMetaObject();
						MetaDataBinding dataBinding = metaCell.getDataBinding();
						switch(tmpRowType) {
							case 0:
								dataBinding.setTableKey(headTableKey);
								break;
							case 2:
								dataBinding.setTableKey(detailTableKey);
								break;
							// Types 1 and 3 get an empty table key; any other type leaves the
							// binding untouched.
							case 1:
							case 3:
								dataBinding.setTableKey("");
								break;
						}
					}
				}
			}
		}
		return true;
	}

	public void undoCmd() {
	}
}
