/*
 * A callback contract for canvas changes: selection, plus column and row drag moves, which report
 * integer from and to positions.
 */
package com.vellelia.yes.dev.exceltemplate.body;

public interface IExcelTemplateCanvasListener {
	public void fireSelectionChanged(); // 选择发生变化

	public void fireColumnDragDrop(int from, int to); // 列拖动移动发生变化

	public void fireRowDragDrop(int from, int to); // 行拖动移动发生变化
}
