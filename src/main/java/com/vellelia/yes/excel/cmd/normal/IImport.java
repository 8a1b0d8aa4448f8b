package com.vellelia.yes.excel.cmd.normal;

/**
 * Excel导入接口
 */
public interface IImport {

	/**
	 * Imports the data (documents, dictionary items ...) the importer was built for and returns
	 * its result.
	 */
	Object importData() throws Throwable;
}
