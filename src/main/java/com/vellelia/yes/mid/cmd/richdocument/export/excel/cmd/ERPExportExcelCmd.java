/*
 * Runs a server command that exports a rich document form to Excel, either at once or as a
 * background task. dealArguments must run before doCmd: it copies request parameters into instance
 * fields, builds a grouping and sorting section for one grid when a grid key is given, and for
 * direct exports stores form layout info in the context. doCmd then picks an export service, using
 * a named one if found and otherwise a template or templateless exporter. It either schedules that
 * service's taskExportData method or calls exportData, runs an optional post-process, and returns
 * the file only when a download was requested.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.erp.backgroundtask.ERPBackgroundUtils;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.service.ERPExportExcelWithTemplate;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.service.ERPExportExcelWithoutTemplate;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIFormInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.util.ERPExportExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ERPExportExcelCmd extends RichDocumentDefaultCmd {

	public static final String CMD = "ERPExportExcel";
	/**
	 * These defaults hold unless the matching key is present in the parameters; each optional key
	 * below is read only when containsKey finds it.
	 */
	private boolean task = false;
	private boolean onlyCurrentPage = false;
	private boolean useTemplate = false;
	private String templateKey = "";
	private String exportTables = "";
	private String exportFileName = "";
	private String exportServiceName = "";
	private String postExportServiceName = "";
	private UIFormInfo uiFormInfo;
	private MetaForm metaForm;
	private StringHashMap<Object> taskParams = null;
	private boolean needDownload = false;
	private HashMap<String, OutputSection> outputSections = null;
	private String gridKey = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		ERPExportExcelUtil.processArgumentsWithContext(params, context);
		needDownload = TypeConvertor.toBoolean(params.get("needDownload"));
		if (params.containsKey("isTask")) {
			task = TypeConvertor.toBoolean(params.get("isTask"));
		}
		if (params.containsKey("onlyCurrentPage")) {
			onlyCurrentPage = TypeConvertor.toBoolean(params.get("onlyCurrentPage"));
		}
		if (params.containsKey("useTemplate")) {
			useTemplate = TypeConvertor.toBoolean(params.get("useTemplate"));
		}
		if (params.containsKey("templateKey")) {
			templateKey = TypeConvertor.toString(params.get("templateKey"));
		}
		if (params.containsKey("exportFileName")) {
			exportFileName = TypeConvertor.toString(params.get("exportFileName"));
		}
		if (params.containsKey("exportTables")) {
			exportTables = TypeConvertor.toString(params.get("exportTables"));
		}
		if (params.containsKey("exportServiceName")) {
			exportServiceName = TypeConvertor.toString(params.get("exportServiceName"));
		}
		if (params.containsKey("postExportServiceName")) {
			postExportServiceName = TypeConvertor.toString(params.get("postExportServiceName"));
		}
		gridKey = TypeConvertor.toString(params.get("gridKey"));
		//UI端记录分组排序对象
		if (!StringUtil.isBlankOrNull(gridKey)) {
			this.outputSections = new HashMap<>();
			OutputSection section = new OutputSection();
			String sectionJson = TypeConvertor.toString(params.get("section"));
			section.fromJSON(new JSONObject(sectionJson));
			this.outputSections.put(gridKey, section);
		}
		
		// Direct exports resolve the form metadata now and publish UIFormInfo in the context,
		// while task mode keeps the whole parameter map to hand to the background job.
		if (!task) {
			metaForm = context.getVE().getMetaFactory().getMetaForm(context.getFormKey());
			uiFormInfo = ERPExportExcelUtil.processUIFormInfo(params, metaForm);
			context.setPara("UIFormInfo", uiFormInfo);
		} else {
			taskParams = params;
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdContext = (RichDocumentContext) context;
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(rdContext.getFormKey());
		// The task title is the form caption followed by a fixed suffix meaning background export.
		String title = metaForm.getCaption() + "后台导出";
		
		// A service found under exportServiceName takes precedence, so the flags passed to the
		// built-in constructors below matter only when no such service exists.
		IExportService expService = ExcelUtils.getExpService(rdContext, exportServiceName);
		if (expService == null) {
			if (useTemplate) {
				expService = new ERPExportExcelWithTemplate(rdContext, onlyCurrentPage, exportTables, templateKey, exportFileName);
			} else {
				expService = new ERPExportExcelWithoutTemplate(rdContext,this.outputSections);
			}			
		}
		
		if (task) {
			try {
				// The scheduler receives the service's class name and method name, not the
				// instance built above, so only taskParams carries the request state into the
				// background run.
				String className = expService.getClass().getName();
				String methodName = "taskExportData";
				ERPBackgroundUtils.ExecuteBackgroundOrScheduleTask(rdContext, className, methodName, title, taskParams,
						rdContext.getUserID(), "immediately", null, null, rdContext.getFormKey());
				// An empty string is returned once the task is scheduled; any failure is logged at
				// debug level and rethrown wrapped in an Exception.
				return "";
			} catch (Throwable t) {
				LogSvr.getInstance().debug("后台导出失败", t);
				throw new Exception(t);
			}
		} else {
			FileData data = expService.exportData(rdContext, rdContext.getRichDocument(), rdContext.getRichDocument().getFilterMap(), rdContext.getConditionParas(), this.exportTables, postExportServiceName, this.onlyCurrentPage, this.exportFileName, this.needDownload);

			// The post-process runs on the exported data whether or not a download was requested.
			IExportPostProcess postExtProcess = ExcelUtils.getPostExtProcess(context, postExportServiceName);
			if (postExtProcess != null) {
				postExtProcess.process(context, data);
			}
			if (needDownload) {
				return data;
			} else {
				// Without a download, an empty FileData is returned instead of the exported file.
				return new FileData();
			}
		}
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Each request gets a new instance because dealArguments keeps request state in fields.
		return new ERPExportExcelCmd();
	}

}
