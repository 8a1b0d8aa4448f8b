/*
 * Holds one sheet of the template as a grid model and converts it to and from MetaExcelSheet.
 * Loading first grows the grid to fit the metadata, then fills the column and row models, then
 * applies the merged regions recorded on cells, and finally recalculates the column layout and row
 * positions. Saving walks columns and rows by position and writes only the used ones, keeping
 * their 1-based indexes. The sheet name is kept as the grid caption, and ExcelWorkbookModel sets
 * the linked form and status collection when its own are set.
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
	
	private MetaForm metaForm = null;
	private MetaStatusCollection statusCollection = null;

	public ExcelSheetModel(String name) {
		this.setName(name);
	}
	
	public void setName(String name) {
		this.setCaption(name);
	}

	public String getName() {
		return this.getCaption();
	}
	
	public void setLinkedForm(MetaForm metaForm) {
		this.metaForm = metaForm;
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

		MetaExcelRows metaRows = meta.getRows();
		// Columns and rows must be grown before any getColumnAt or getRowAt below, because those
		// look up positions taken straight from the metadata.
		this.prepareColumns(metaRows);
		this.prepareRows(metaRows);

		MetaExcelColumns metaColumns = meta.getColumns();

		if(metaColumns != null) {
			for(MetaExcelColumn colMeta : metaColumns) {
				int columnIndex = colMeta.getColumnIndex();
				ExcelColumnModel colModel = (ExcelColumnModel)this.getColumnAt(columnIndex - 1);
				colModel.initModelByMeta(colMeta);
			}
		}

		// Rows are loaded in a separate pass before merges are applied, because the merge pass
		// reads isMergedHead and the spans from cells, which must already hold their loaded state.
		for(MetaExcelRow rowMeta : metaRows) {
			ExcelRowModel rowModel = (ExcelRowModel)this.getRowAt(rowMeta.getRowIndex() - 1);
			rowModel.initModelByMeta(rowMeta);
		}

		for(MetaExcelRow rowMeta : metaRows) {
			ExcelRowModel rowModel = (ExcelRowModel)this.getRowAt(rowMeta.getRowIndex() - 1);
			int columnIndex = 0;
			for(AbstractGridCellModel<?> cell : rowModel.getCells()) {
				if(cell.isMergedHead()) {
					// mergeSpan takes 0-based row and column positions, so a merge head in the
					// third cell of meta row 2 merges from position (1, 2).
					this.mergeSpan(rowMeta.getRowIndex() - 1, columnIndex, cell.getMergedRowSpan(), cell.getMergedColumnSpan(), cell.getText());
				}
				columnIndex++;
			}
		}

		this.calcColumnLayout();
		this.updateRowPosition();
	}
	
	/**
	 * Appends one row for each index above 30 up to the largest meta row index. A highest row
	 * index of 35 appends 5 rows, while 30 or less appends none, and empty metadata also appends
	 * none.
	 */
	private void prepareRows(MetaExcelRows metaRows) {
		int maxRowIndex = 1;
		for(MetaExcelRow row : metaRows) {
			maxRowIndex = Math.max(maxRowIndex, row.getRowIndex());
		}
		for(int i=30; i < maxRowIndex; i++) {
			this.insertNewRow(-1);
		}
	}

	/**
	 * Grows columns the same way, but sizes by the largest number of cells in any meta row rather
	 * than by a column index, so a row holding 32 cells appends 2 columns.
	 */
	private void prepareColumns(MetaExcelRows metaRows) {
		int maxColumnIndex = 0;
		for(MetaExcelRow row : metaRows) {
			maxColumnIndex = Math.max(maxColumnIndex, row.size());
		}
		for(int i=30; i < maxColumnIndex; i++) {
			this.insertColumn(-1);
		}
	}
	
	@Override
	public List<String> getPropItemKeys() {
		return null;
	}


	@Override
	public MetaExcelSheet updateModelToMeta() {
		MetaExcelSheet metaSheet = new MetaExcelSheet();
		metaSheet.setName(this.getName());

		// 收集model中的列信息到元数据
		MetaExcelColumns metaColumns = new MetaExcelColumns();
		ExcelColumnModel colModel;
		MetaExcelColumn metaCol;
		// The loop runs through getColumnCount(), so every used column is written to the meta.
		for (int i = 1; i <= this.getColumnCount(); ++i) {
			colModel = (ExcelColumnModel) this.getColumnAt(i - 1);
			if (!colModel.isUsed())
				continue;
			metaCol = colModel.updateModelToMeta();
			metaColumns.add(metaCol);
		}
		if (metaColumns.size() > 0) {
			metaSheet.setColumns(metaColumns);
		}

		// 收集model中的行信息到元数据
		MetaExcelRows metaRows = new MetaExcelRows();
		// Rows are set on the sheet even when none are used, unlike the columns above, which are
		// set only when at least one is written.
		metaSheet.setRows(metaRows);
		int rowCount = this.getRowCount();
		MetaExcelRow metaRow;
		ExcelRowModel rowModel;
		for (int i = 1; i <= rowCount; i++) {
			rowModel = (ExcelRowModel) this.getRowAt(i - 1);
			if (!rowModel.isUsed())
				continue;
			metaRow = rowModel.updateModelToMeta();
			// The row index is the grid position plus one, so unused rows leave gaps in the saved
			// indexes rather than shifting later rows up.
			metaRow.setRowIndex(i);
			metaRows.add(metaRow);
		}
		return metaSheet;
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
