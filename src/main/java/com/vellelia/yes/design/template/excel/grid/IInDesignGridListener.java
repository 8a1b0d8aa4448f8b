package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.view.model.IForm;

/**
 * Told by the in-design grid of the user's selections, clicks and drags, and giving the grid's
 * commands the grid, its host and the workbook being designed.
 */
public interface IInDesignGridListener {

	public InDesignGrid getGrid();

	public IGridDesignSite getSite();

	public IForm getForm();

	public MetaExcelWorkbook getExcel();

	/** Whether the grid's events are passed on now (false while the designer loads). */
	public boolean isEnableEvent();

	public void fireSelectionChanged();

	public void fireClicked();

	public void fireColumnClicked();

	public void fireRowClicked();

	/**
	 * sourceIndex is what was dragged and targetIndex where it was dropped.
	 */
	public void fireColumnDragDrop(int sourceIndex, int targetIndex);

	public void fireRowDragDrop(int sourceIndex, int targetIndex);

	/**
	 * row and column locate the cell; x and y give the click point.
	 */
	public void fireCellRightClicked(int row, int column, int x, int y);

	public void fireColumnRightClicked(int column, int x, int y);

	public void fireRowRightClicked(int row, int x, int y);

	/** Adds a sheet tab through cmd. */
	public void createNewTab(ICmd cmd);
}
