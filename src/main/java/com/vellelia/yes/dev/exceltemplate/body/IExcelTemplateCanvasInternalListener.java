/*
 * A single-callback contract that implementers provide to be told when editing ends.
 */
package com.vellelia.yes.dev.exceltemplate.body;

public interface IExcelTemplateCanvasInternalListener {
	public void endEdit(); // 结束编辑
}
