/*
 * Applies one ColumnExpandItem to a template cell: the item is added to the cell, the cell is
 * marked as an expand target, and the matching expand cell also takes the item's caption and
 * value.
 */
package com.vellelia.yes.excel.template;

/**
 * ColumnExpandCellProcess
 */
final class ColumnExpandCellProcess implements IExcelCellProcess {

	private ExcelColumnExpandProcess	expandProcess	= null;

	/**
	 * ColumnExpandCellProcess
	 * @param expandProcess ExcelColumnExpandProcess
	 */
	ColumnExpandCellProcess(ExcelColumnExpandProcess expandProcess) {
		this.expandProcess = expandProcess;
	}

	@Override
	public final void process(Object object, ExcelCell cell) {
		ColumnExpandItem expandItem = (ColumnExpandItem) object;

		if (cell == null) {
			return;
		}

		cell.addColumnExpandItem(expandItem);

		if (cell.isColumnExpand()) {
			// Only an expand cell at the item's own row and Excel column takes its text and value;
			// other cells just collect the item.
			if (expandItem.getRowIndex() == cell.getRowIndex() && expandItem.getCellIndexInExcel() == cell.getCellIndex()) {
				cell.setExpandCaption(expandItem.getText());
				cell.setExpandValue(expandItem.getValue());
			}
		}
		cell.setColumnExpandTarget(true);
	}
}
