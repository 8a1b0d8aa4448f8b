/*
 * Maps one sheet row between MetaExcelRow metadata and its grid row model, carrying the table key,
 * row type, height and the per-cell models, which createCellModel makes as ExcelCellModel
 * instances.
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
	public void initModelByMeta(final MetaExcelRow meta) {
		this.setTableKey(meta.getTableKey());
		this.setRowType(meta.getType());
		this.setHeight(meta.getHeight());

		ExcelCellModel cellModel = null;
		// Meta cell indexes are 1-based while the row's cells are 0-based, so cell index 3 loads
		// into get(2); that cell must already exist in the row.
		for (MetaExcelCell metaCell : meta) {
			cellModel = (ExcelCellModel) this.get(metaCell.getCellIndex() - 1);
			cellModel.initModelByMeta(metaCell);
		}
	}

	@Override
	public MetaExcelRow updateModelToMeta() {
		MetaExcelRow metaExcelRow = new MetaExcelRow();
		metaExcelRow.setTableKey(this.getTableKey());
		metaExcelRow.setType(this.getRowType());
		metaExcelRow.setHeight(this.getHeight());
		MetaExcelCell metaCell;
		int index = 1;
		// index advances for every cell, used or not, so saved cells keep their column positions:
		// if only the first and third cells are used, they are written with indexes 1 and 3.
		for (AbstractGridCellModel<?> cellModel : this.getCells()) {
			if (cellModel.isUsed()) {
				metaCell = (MetaExcelCell) cellModel.updateModelToMeta();
				if (metaCell != null) {
					metaCell.setCellIndex(index);
					metaExcelRow.add(metaCell);
				}
			}
			index++;
		}
		return metaExcelRow;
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
