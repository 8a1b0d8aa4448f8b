/*
 * Contract for a pluggable export that turns a document with its filter and condition parameters
 * into FileData for a form and template; ExcelUtils.getExpService creates implementations by
 * reflection.
 */
package com.vellelia.yigo.excel;

import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

public interface IExportService {

	public FileData exportData(DefaultContext context, Document doc, FilterMap filterMap, ConditionParas paras, String formKey, String templateId, boolean download, String downloadFilePath, boolean exportPages) throws Throwable;
}
