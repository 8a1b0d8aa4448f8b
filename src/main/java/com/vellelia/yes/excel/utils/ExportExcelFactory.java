/*
 * Chooses the export command for a template workbook. A workbook that needs its data loaded gets a
 * multi-page template export built from the filter map and condition parameters. Any other
 * workbook gets a template export filled from the given document.
 */
package com.vellelia.yes.excel.utils;

import com.vellelia.yes.excel.cmd.normal.ExportExcelWithMultiPageTemplate;
import com.vellelia.yes.excel.cmd.normal.ExportExcelWithTemplate;
import com.vellelia.yes.excel.cmd.normal.IExport;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

public class ExportExcelFactory {

	public static IExport create(DefaultContext context,MetaExcelWorkbook workbook, Document doc, FilterMap filterMap, ConditionParas conditionParas, String formKey, String expNameByTemp, boolean isVer)throws Throwable{
		IExport export = null;
		// The document is not passed in the first branch, and the filter map, conditions and isVer
		// are not passed in the second.
		if(workbook.isNeedLoadData()){
			export = new ExportExcelWithMultiPageTemplate(context,workbook,filterMap,conditionParas,formKey,expNameByTemp);
		}else{
			export = new ExportExcelWithTemplate(context,workbook,doc,formKey,expNameByTemp,isVer);
		}	
		return export;
	}
}
