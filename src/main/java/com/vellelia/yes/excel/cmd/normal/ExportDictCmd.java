/*
 * Service command "ExportDict". It reads its arguments from the request, then picks ExportDict
 * when templateKey is empty or ExportDictWithTemplate otherwise. It runs the export and passes the
 * result, with needDownload, to ExportExcelUtil.answerExport. getNeedServiceRight returns true for
 * this command.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 导出字典: every dictionary record of exportFormKey, plainly or through the Excel template
 * templateKey of the form's project.
 */
public class ExportDictCmd extends DefaultServiceCmd {

	private String exportFormKey = null;
	private String templateKey = null;
	private String postExportServiceName = null;
	private String exportFileName = null;
	private boolean needDownload = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		exportFormKey = TypeConvertor.toString(args.get("exportFormKey"));
		templateKey = TypeConvertor.toString(args.get("templateKey"));
		postExportServiceName = TypeConvertor.toString(args.get("postExportServiceName"));
		exportFileName = TypeConvertor.toString(args.get("exportFileName"));
		needDownload = TypeConvertor.toBoolean(args.get("needDownload"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IExport export;
		// An empty templateKey selects the plain export. Otherwise the template is looked up under
		// the project of exportFormKey's form, so it must belong to that same project.
		if (templateKey.isEmpty()) {
			// Both exporters get a fixed true as their last argument whatever needDownload holds.
			// needDownload only takes effect in answerExport.
			export = new ExportDict(context, exportFormKey, postExportServiceName, exportFileName, true);
		} else {
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			MetaForm metaForm = metaFactory.getMetaForm(exportFormKey);
			MetaExcelWorkbook metaWorkbook = metaFactory.getExcelTemplate(metaForm.getProject().getKey(), templateKey);
			export = new ExportDictWithTemplate(context, metaWorkbook, exportFormKey, postExportServiceName,
					exportFileName, true);
		}
		// The export runs fully before answerExport is called, so a failing export throws before
		// any answer is built.
		return ExportExcelUtil.answerExport(context, exportFormKey, export.exportData(), needDownload);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExportDictCmd();
	}

	@Override
	public String getCmd() {
		return "ExportDict";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
