/*
 * Contract for exporters that build an export and return it as FileData.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.struct.filedata.FileData;

/**
 * Excel导出接口
 */
public interface IExport {

	
	FileData exportData() throws Throwable;
}
