/*
 * Command that sets the type of rows top through bottom in an InDesignGrid, after first recording
 * the type the top row had. When the new type is 2, every other row whose meta type reads 2 is
 * reset to 0. Head and detail table keys are derived from the model key through
 * GridDataSourceUtil. undoCmd has no body.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;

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
     * Set by doCmd from the row at top before the type is changed. It stays -1 until doCmd runs.
     */
    private int oldRowType = -1;
	
	@Override
	public boolean doCmd() {
		final InDesignGridModel model = this.grid.getModel();
		
		InDesignGridRow oldRow = model.getRowAt(top);
		// Only the top row's previous type is kept, so for a range whose rows had differing types
		// the comparison further down uses top's type alone.
		oldRowType = oldRow.getMetaObject().getType();
		
		this.grid.setRowType(top, bottom, rowType);
			
		final int rowCount = model.getRowCount();
		final int columnCount = model.getColumnCount();
		final String formKey = model.getKey();
		// The head key is the form key itself and the detail key appends Dtl, so a form key Order
		// gives Order and OrderDtl.
		String headTableKey = GridDataSourceUtil.getHeadTableKey(formKey);
		String detailTableKey = GridDataSourceUtil.getDetailTableKey(formKey);
		
		// 2 为明细行，0 为普通行；只允许存在一个明细行
		if (rowType == 2) {
			// Every row except top is scanned. That includes rows top+1 to bottom, so if
			// setRowType has just given them type 2, they are reset to 0 here as well.
			for (int i = 0; i < rowCount; i++) {
				// 排除自身
				if (i != top) {
					final InDesignGridRow row = model.getRowAt(i);

					int tmpRowType = row.getMetaObject().getType();
					if (tmpRowType == 2) {
						grid.setRowType(i, i, 0);
						for (int j = 0; j < columnCount; j++) {
							InDesignGridCell cell = row.getCell(j);
							String cellKey = cell.getKey();
							if (cellKey != null && !cellKey.isEmpty()) {
								cell.getMetaObject();
							}
						}
					}
				}
			}
		}
		
		// This loop runs only when top's type actually changed. Setting type 2 on a top row that
		// already had type 2 skips it.
		if (rowType != oldRowType){
			for(int i = top ; i<=bottom ; i++) {
				final InDesignGridRow row = model.getRowAt(i);

				int tmpRowType = row.getMetaObject().getType();
				@SuppressWarnings("unused")
				String tableKey = headTableKey;
				if(tmpRowType == 2) {
					tableKey = detailTableKey;
				}
				
				for (int j = 0; j < columnCount; j++) {
					InDesignGridCell cell = row.getCell(j);
					String cellKey = cell.getKey();
					if (cellKey != null && !cellKey.isEmpty()) {
						cell.getMetaObject();
					}
				}
			}
		}

		return true;
	}

    @Override
    public void undoCmd() {
    }
}
