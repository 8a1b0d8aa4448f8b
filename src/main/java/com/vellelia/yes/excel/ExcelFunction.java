/*
 * Registers the Excel import and export script functions. getImplTable pairs each function name
 * with the object that evaluates it, and each of those objects receives this cluster in its
 * constructor.
 */
package com.vellelia.yes.excel;

import com.vellelia.yigo.parser.BaseFunImplCluster;

public class ExcelFunction extends BaseFunImplCluster {
	
	public ExcelFunction()
	{
		
	}
	@Override
	public Object[][] getImplTable() {
		// Each row holds one or more names followed by the handler. The dictionary-import row puts
		// both MidImportDictionary and ImportDictionary before the same handler object.
		return new Object[][] {
				  //按模板导出Excel
				{"ExportExcelWithTemplate",new ExportExcelWithTemplateFunction(this)},
				//导出Excel
				{"UIExportExcel",new UIExportExcelFunction(this)},
				//导入字典定义
				{"MidImportDictionary","ImportDictionary",new ImportDictionaryFunction(this)},
				//导出csv
				{"ExportCSV",new ExportCsvFunction(this)},
				//导入
		        {"ImportExcel",new ImportExcelFunction(this)},
		        //导出xlsx
		        {"ExportExcel",new ExportExcelFunction(this)},
		        //批量导出Excel
		        {"BatchExportExcel",new BatchExportExcelFunction(this)},
		        // 导出字典定义
		         {"ExportDict",new ExportDictFunction(this)},
		         // 单据导入
		         {"SingleImportExcel",new SingleImportExcelFunction(this)}
		};
	}
}
