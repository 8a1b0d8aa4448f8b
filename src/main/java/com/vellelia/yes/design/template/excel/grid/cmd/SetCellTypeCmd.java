/*
 * Reassigns the table key of the selected rows' meta objects to the form's detail table key. The
 * key is derived from the model key through GridDataSourceUtil. Only rows top to bottom are
 * visited. A row changes only when its meta type is 2 and cellType is not 209. Selection listeners
 * are then notified once.
 */
package com.vellelia.yes.design.template.excel.grid.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.IInDesignGridListener;
import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;

public class SetCellTypeCmd implements ICmd {
	
	private IInDesignGridListener listener = null;
	private int left = -1;
	private int top = -1;
	private int right = -1;
	private int bottom = -1;
	/**
	 * Read only in the comparison with 209, which blocks the table-key change.
	 */
	private int cellType = -1;
	
	/**
	 *构造方法
	 */
	public SetCellTypeCmd(IInDesignGridListener listener, int left, int top, int right, int bottom, int cellType) {
		this.listener = listener;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.cellType = cellType;
	}

	@Override
	public boolean doCmd() {
		InDesignGrid grid = listener.getGrid();
		InDesignGridModel model = grid.getModel();
		String formKey = model.getKey();
		GridDataSourceUtil.getHeadTableKey(formKey);
		String detailTableKey = GridDataSourceUtil.getDetailTableKey(formKey);
		InDesignGridRow row = null;
		MetaExcelRow metaRow = null;
		int rowType = -1;
		// Example: top=3, bottom=5, rows 3 and 5 of type 2 and cellType 100 gives rows 3 and 5 the
		// detail key and leaves row 4 unchanged. With cellType 209 no row changes.
		for(int i=top;i<=bottom;i++){
			row = model.getRowAt(i);
			rowType = row.getMetaObject().getType();
			metaRow = row.getMetaObject();
			// 明细和非明细
			if(rowType == 2 && cellType != 209)
				metaRow.setTableKey(detailTableKey);
		}
		// Fired once, after the whole row range has been processed.
		grid.fireSelectionChanged();
		return true;
	}
	

	@Override
	public void undoCmd() {
		
	}

}
