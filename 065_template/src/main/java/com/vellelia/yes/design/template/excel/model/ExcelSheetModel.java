/*
 * Holds one sheet of an Excel template as a grid model and converts it to and from MetaExcelSheet.
 * Loading first grows the grid to fit the meta, then fills column and row models by 1-based index,
 * re-applies merged regions from merged head cells, and finally recomputes column layout and row
 * positions. Saving walks columns and rows in order and writes only the used ones, with their
 * 1-based positions. The linked form and status collection are only stored here, not used by the
 * conversion.
 */
package com.vellelia.yes.design.template.excel.model;

import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridColumnModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridModel;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridRowModel;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumns;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRows;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.meta.form.MetaForm;

import java.util.List;

public class ExcelSheetModel extends AbstractGridModel<MetaExcelSheet> {
	/**
	 * Pushed in by the workbook's setLinkedForm; null until set.
	 */
	private MetaForm metaForm = null;
	private MetaStatusCollection statusCollection = null;

	/**
	 * The sheet name is stored as the grid caption, and setName and getName only read and write
	 * that caption.
	 */
	public ExcelSheetModel(String name) {
		super();
		setName(name);
	}

	public void setName(String name) {
		this.setCaption(name);
	}

	public String getName() {
		return this.getCaption();
	}

	public void setLinkedForm(MetaForm meatForm) {
		this.metaForm = meatForm;
	}

	public MetaForm getLinkedForm() {
		return this.metaForm;
	}

	public void setStatuCollection(MetaStatusCollection statusCollection) {
		this.statusCollection = statusCollection;
	}

	public MetaStatusCollection getStatusCollection() {
		return this.statusCollection;
	}

	@Override
	public void initModelByMeta(MetaExcelSheet meta) {
		this.setName(meta.getName());

		// Growing must come before the loops below, because they look up existing columns and rows
		// by position and do not create them.
		MetaExcelRows rows = meta.getRows(); 
		this.prepareColumns(rows);
		this.prepareRows(rows);

		MetaExcelColumns cols = meta.getColumns();
		if (cols != null) {
			for (MetaExcelColumn mCol : cols) {
				ExcelColumnModel cModel = (ExcelColumnModel) this.getColumnAt(mCol.getColumnIndex() - 1);
				cModel.initModelByMeta(mCol);
			}
		}

		for (MetaExcelRow mRow : rows) {
			ExcelRowModel rModel = (ExcelRowModel) this.getRowAt(mRow.getRowIndex() - 1);
			rModel.initModelByMeta(mRow);
		}

		// Merges are applied in a second pass, after every meta row is loaded, so each cell a span
		// covers is already filled when mergeSpan runs; a head cell in meta row 2, at cell
		// position 1, with spans 2 and 3 calls mergeSpan(1, 1, 2, 3, text).
		for (MetaExcelRow mRow : rows) {
			ExcelRowModel rModel = (ExcelRowModel) this.getRowAt(mRow.getRowIndex() - 1);

			int i = 0;
			for (AbstractGridCellModel<?> cell : rModel.getCells()) {
				if (cell.isMergedHead()) {
					mergeSpan(mRow.getRowIndex() - 1, i, cell.getMergedRowSpan(), cell.getMergedColumnSpan(), cell.getText());
				}
				i++;
			}
		}
		// Layout and row positions are computed last, once all columns, rows and merges are in
		// place.
		calcColumnLayout();
		updateRowPosition();
	}
	
	private void prepareRows(MetaExcelRows rows) {
		// count is the largest 1-based row index, starting at 1; rows at indexes 5 and 42 give 42,
		// so the loop runs for i from 30 to 41 and calls insertNewRow 12 times.
		int count = 1;
		for (MetaExcelRow meta : rows) {
			count = Math.max(count, meta.getRowIndex());
		}
		
		// the default sheet already has 30 rows
		for (int i = 30; i < count; i++) {
			insertNewRow(-1);
		}
	}
	
	private void prepareColumns(MetaExcelRows rows) {
		// count is the largest number of cells in any meta row; a row of 34 cells gives four
		// insertColumn calls.
		int count = 0;
		for (MetaExcelRow meta : rows) {
			count = Math.max(count, meta.size());
		}
		
		// the default sheet already has 30 columns
		for (int i = 30; i < count; i++) {
			insertColumn(-1);
		}
	}

	@Override
	public List<String> getPropItemKeys() {
		return null;
	}

	@Override
	public MetaExcelSheet updateModelToMeta() {
		MetaExcelSheet excelSheet = new MetaExcelSheet();
		excelSheet.setName(this.getName());

		MetaExcelColumns columns = new MetaExcelColumns();
		// Column indexes are written 1-based and only for used columns.
		for (int i = 1; i <= this.getColumnCount(); i++) {
			ExcelColumnModel cModel = (ExcelColumnModel) this.getColumnAt(i - 1);
			if (cModel.isUsed()) {
				MetaExcelColumn metaCol = cModel.updateModelToMeta();
				columns.add(metaCol);
			}
		}
		// If no column is used, the sheet's columns are left unset.
		if (columns.size() > 0) {
			excelSheet.setColumns(columns);
		}

		MetaExcelRows rows = new MetaExcelRows();
		// The row list is set even when it ends up empty, unlike the columns above.
		excelSheet.setRows(rows);
		int rowCount = this.getRowCount();
		for (int i = 1; i <= rowCount; i++) {
			ExcelRowModel rModel = (ExcelRowModel) this.getRowAt(i - 1);

			if (rModel.isUsed()) {
				MetaExcelRow newRow = rModel.updateModelToMeta();
				// i is the grid position, so unused rows leave gaps in the written indexes instead
				// of renumbering later rows.
				newRow.setRowIndex(i);
				rows.add(newRow);
			}
		}

		return excelSheet;
	}

	@Override
	public AbstractGridRowModel<?> createRowModel() {
		return new ExcelRowModel();
	}

	@Override
	public AbstractGridColumnModel<?> createColumnModel() {
		return new ExcelColumnModel();
	}

	@Override
	public MetaExcelSheet createMeta() {
		return new MetaExcelSheet();
	}

	@Override
	public boolean isUsed() {
		return false;
	}
}
