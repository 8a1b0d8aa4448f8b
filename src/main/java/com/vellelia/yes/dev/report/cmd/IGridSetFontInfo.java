package com.vellelia.yes.dev.report.cmd;

import com.vellelia.yes.dev.report.body.grid.DesignReportCell;

/** 
 * 行列、表头、区域 设置字体、颜色、对齐的接口
 */
public interface IGridSetFontInfo {

	/**
	 * 
	 * @param cell
	 * @param info
	 */
	public void setInfo(DesignReportCell cell, Object info);

}
