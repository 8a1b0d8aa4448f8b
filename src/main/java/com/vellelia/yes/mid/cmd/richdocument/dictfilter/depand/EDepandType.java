package com.vellelia.yes.mid.cmd.richdocument.dictfilter.depand;

/**
 * Scope of the values a dictionary filter depends on.
 */
public enum EDepandType {
	// 单据级别的 单据级单元格或类变量
	SINGLE,
	// 明细级别的 列级单元格
	DETAIL
	
}
