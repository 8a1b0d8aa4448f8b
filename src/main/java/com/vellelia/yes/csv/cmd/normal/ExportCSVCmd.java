/*
 * Runs the ExportCSV command: dealArguments reads the export arguments, then doCmd builds an
 * ExportCSV over the form's metadata and hands its result to ExportExcelUtil.answerExport. doCmd
 * relies on the fields dealArguments sets, so dealArguments must run first.
 */
package com.vellelia.yes.csv.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.cmd.normal.ExportExcelUtil;
import com.vellelia.yes.excel.cmd.normal.ExportFormDataCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 导出表单数据到CSV文件
 */
public class ExportCSVCmd extends ExportFormDataCmd {

	private String exportTables = null;
	private boolean onlyCurrentPage = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// The superclass reads the shared arguments doCmd passes on, such as formKey and
		// filterMap.
		super.dealArguments(context, args);
		exportTables = TypeConvertor.toString(args.get("exportTables"));
		onlyCurrentPage = TypeConvertor.toBoolean(args.get("onlyCurrentPage"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
		ExportCSV export = new ExportCSV(context, document, filterMap, condParameters, metaForm, exportTables,
				onlyCurrentPage, postExportServiceName, exportFileName, true);
		return ExportExcelUtil.answerExport(context, formKey, export.export(), needDownload);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each call gives a new object, so one command's argument fields are not another's.
		return new ExportCSVCmd();
	}

	@Override
	public String getCmd() {
		return "ExportCSV";
	}
}
