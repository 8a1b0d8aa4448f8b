/*
 * Service command "ExportExcelWithTemplate". It resolves the form's metadata to find its project
 * and loads the template templateKey from that project. It then lets ExportExcelFactory build an
 * exporter over the parsed document, filter and condition. The exported FileData is answered
 * through ExportExcelUtil.answerExport according to needDownload.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.excel.utils.ExportExcelFactory;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelWorkbook;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;

/**
 * 按Excel模板导出表单数据: the template is looked up in the form's project.
 */
public class ExportExcelWithTemplateCmd extends ExportFormDataCmd {

	private String templateKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		super.dealArguments(context, args);
		templateKey = TypeConvertor.toString(args.get("templateKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaExcelWorkbook metaWorkbook = metaFactory.getExcelTemplate(metaForm.getProject().getKey(), templateKey);
		// ExportExcelFactory chooses the exporter from the template workbook. The document is
		// passed on as parsed, so it is null when the request carried none. The last argument is a
		// fixed true, and download is decided in answerExport.
		IExport export = ExportExcelFactory.create(context, metaWorkbook, document, filterMap, condParameters,
				postExportServiceName, exportFileName, true);
		return ExportExcelUtil.answerExport(context, formKey, export.exportData(), needDownload);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExportExcelWithTemplateCmd();
	}

	@Override
	public String getCmd() {
		return "ExportExcelWithTemplate";
	}
}
