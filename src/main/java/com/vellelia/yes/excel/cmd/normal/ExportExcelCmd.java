/*
 * Service command "ExportExcel". On top of the shared form-data arguments, it reads the tables to
 * export, the current-page flag and the export service name. doCmd returns an empty FileData when
 * the request carried no document. Otherwise it sets the context's form key, resolves the export
 * service, exports, runs the post-export process, and answers through
 * ExportExcelUtil.answerExport.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.util.ExcelUtils;

/**
 * 导出表单数据到Excel(无模板): the export service named by exportServiceName, or
 * DefaultExportExcelService, writes the form's document.
 */
public class ExportExcelCmd extends ExportFormDataCmd {

	private String exportTables = null;
	private boolean onlyCurrentPage = false;
	private String exportServiceName = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
		exportTables = TypeConvertor.toString(args.get("exportTables"));
		onlyCurrentPage = TypeConvertor.toBoolean(args.get("onlyCurrentPage"));
		exportServiceName = TypeConvertor.toString(args.get("exportServiceName"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// 没有数据时不导出
		if (document == null) {
			return new FileData();
		}
		// The form key is set on the context before the service is looked up and run, so both work
		// against this form.
		context.setFormKey(formKey);
		IExportService expService = ExcelUtils.getExpService(context, exportServiceName);
		// An empty or unknown exportServiceName, for which the lookup gives null, falls back to
		// DefaultExportExcelService.
		if (expService == null) {
			expService = new DefaultExportExcelService();
		}
		// the file's content: answerExport writes it for a caller that does not download it
		FileData data = expService.exportData(context, document, filterMap, condParameters, exportTables,
				postExportServiceName, onlyCurrentPage, exportFileName, true);
		// The post-export process runs here on the exported data, before the answer is built,
		// whether or not the file is downloaded.
		IExportPostProcess postProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
		if (postProcess != null) {
			postProcess.process(context, data);
		}
		return ExportExcelUtil.answerExport(context, formKey, data, needDownload);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExportExcelCmd();
	}

	@Override
	public String getCmd() {
		return "ExportExcel";
	}
}
