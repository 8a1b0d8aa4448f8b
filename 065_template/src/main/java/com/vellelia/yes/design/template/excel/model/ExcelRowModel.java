/*
 * Maps an Excel template row between MetaExcelRow and the grid row model, handing each cell to
 * ExcelCellModel. Meta cells carry 1-based indexes while the row's cell list is 0-based, so
 * loading subtracts one and saving adds one back.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;

import java.util.List;

public class ExcelRowModel extends AbstractGridRowModel<MetaExcelRow> {

	public ExcelRowModel() {
		super();
	}

	@Override
	public AbstractGridCellModel<?> createCellModel() {
		return new ExcelCellModel();
	}

	@Override
	public void initModelByMeta(MetaExcelRow meta) {
		this.setTableKey(meta.getTableKey());
		this.setRowType(meta.getType());
		this.setHeight(meta.getHeight());

		// Cells are not created here: the existing cell at index minus one is looked up and
		// filled, so meta cell index 3 loads into get(2).
		for (MetaExcelCell mCell : meta) {
			ExcelCellModel cModel = (ExcelCellModel) this.get(mCell.getCellIndex() - 1);
			cModel.initModelByMeta(mCell);
		}
	}

	@Override
	public MetaExcelRow updateModelToMeta() {
		MetaExcelRow excelRow = new MetaExcelRow();
		excelRow.setTableKey(getTableKey());
		excelRow.setType(getRowType());
		excelRow.setHeight(getHeight());

		// i counts every cell, used or not, so each saved index matches the cell's 1-based
		// position; if only the third cell is used, it is written with index 3.
		int i = 1;
		for (AbstractGridCellModel<?> cell : this.getCells()) {
			if (cell.isUsed()) {
				MetaExcelCell mCell = (MetaExcelCell) cell.updateModelToMeta();
				// A cell whose updateModelToMeta returns null is left out of the row.
				if (null != mCell) {
					mCell.setCellIndex(i);
					excelRow.add(mCell);
				}
			}
			i++;
		}

		return excelRow;
	}

	@Override
	public MetaExcelRow createMeta() {
		return new MetaExcelRow();
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}
}
