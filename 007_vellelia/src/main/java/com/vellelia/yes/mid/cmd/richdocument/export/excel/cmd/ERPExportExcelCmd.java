/*
 * Runs an Excel export of a rich document, either at once or as a background task. The framework
 * calls dealArguments first to copy request parameters into instance fields, then doCmd, which
 * reads those fields, so both must run on the same instance in that order. doCmd uses the export
 * service registered under a name, or else a template-based or plain exporter. It then either
 * queues that service's taskExportData method with the saved parameters, or exports directly and
 * returns the file path in a JSON object that an optional post-export hook can adjust.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.csv.cmd.normal.IExportPostProcess;
import com.vellelia.yes.erp.backgroundtask.ERPTaskExecutorService;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.service.ERPExportExcelWithTemplate;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.service.ERPExportExcelWithoutTemplate;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.struct.UIFormInfo;
import com.vellelia.yes.mid.cmd.richdocument.export.excel.util.ERPExportExcelUtil;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.util.ExcelUtils;

import org.json.JSONObject;

public class ERPExportExcelCmd extends RichDocumentDefaultCmd {

	public final static String CMD = "ERPExportExcel";
	private boolean isTask = false;
	private boolean onlyCurrentPage = false;
	private boolean useTemplate = false;
	private String templateKey = "";
	private String exportTables = "";
	private String exportFileName = "";
	private String exportServiceName = "";
	private String postExportServiceName = "";
	private UIFormInfo uiFormInfo;
	private MetaForm metaForm;
	// 后台任务时保存的入参
	private StringHashMap<Object> params = null;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paraMap) throws Throwable {
		ERPExportExcelUtil.processArgumentsWithContext(paraMap, context);
		
		// 获取cmd的入参
		if(paraMap.containsKey("isTask")) {
			// A missing parameter leaves its field at the default, which is false for the flags
			// and an empty string for the names.
			this.isTask =TypeConvertor.toBoolean(paraMap.get("isTask"));
		}
		if(paraMap.containsKey("onlyCurrentPage")) {
			this.onlyCurrentPage = TypeConvertor.toBoolean(paraMap.get("onlyCurrentPage"));
		}
		if(paraMap.containsKey("useTemplate")) {
			this.useTemplate = TypeConvertor.toBoolean(paraMap.get("useTemplate"));
		}
		if(paraMap.containsKey("templateKey")) {
			this.templateKey = TypeConvertor.toString(paraMap.get("templateKey"));
		}
		if(paraMap.containsKey("exportFileName")) {
			this.exportFileName = TypeConvertor.toString(paraMap.get("exportFileName"));
		}
		if(paraMap.containsKey("exportTables")) {
			this.exportTables = TypeConvertor.toString(paraMap.get("exportTables"));
		}
		if(paraMap.containsKey("exportServiceName")) {
			this.exportServiceName = TypeConvertor.toString(paraMap.get("exportServiceName"));
		}
		if(paraMap.containsKey("postExportServiceName")) {
			this.postExportServiceName = TypeConvertor.toString(paraMap.get("postExportServiceName"));
		}
		
		// Interactive exports resolve the form metadata now and publish the UI form info on the
		// context under "UIFormInfo". Background tasks keep the raw parameter map instead, because
		// doCmd hands it to the task queue.
		if(!isTask) {
			this.metaForm = context.getVE().getMetaFactory().getMetaForm(context.getFormKey());
			this.uiFormInfo = ERPExportExcelUtil.processUIFormInfo(paraMap, this.metaForm);
			context.setPara("UIFormInfo", uiFormInfo);
		}else {
			this.params = paraMap;
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		RichDocumentContext rdc = (RichDocumentContext) context;

		// 任务名称，不在参数中的字段，因为这个字段是内部生成的。
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(((RichDocumentContext)context).getFormKey());
		// The caption is the form caption with a fixed suffix appended, e.g. a form captioned
		// Orders gives Orders followed by that suffix.
		String taskCaption = metaForm.getCaption() + "后台Excel导出";

		// A service registered under exportServiceName is used when found. Only when none is found
		// does useTemplate choose between the template-based and plain exporters, both built from
		// the fields set in dealArguments.
		IExportService expService = ExcelUtils.getExpService(rdc, exportServiceName);
		if(expService == null) {
			if(useTemplate) {
				expService = new ERPExportExcelWithTemplate(rdc, onlyCurrentPage, exportTables, templateKey, exportFileName);
			}else {
				expService = new ERPExportExcelWithoutTemplate(rdc, onlyCurrentPage, exportTables, exportFileName);
			}
		}

		if(isTask){
			try {
				// Only the service class name and the method name taskExportData are queued, with
				// the saved parameter map and the current user ID, so the export itself runs later
				// and this call returns null.
				ERPTaskExecutorService.AddBackgroundTask(rdc, expService.getClass().getName(), "taskExportData", 
						taskCaption, params, context.getEnv().getUserID());
			} catch (Throwable e) {
				LogSvr.getInstance().debug("Excel后台导出失败", e);
				// Any failure while queuing is logged at debug level and rethrown wrapped in an
				// Exception.
				throw new Exception(e);
			}
			return null;
		}

		// Exports using the document's filter map and condition parameters, and gets back the
		// generated file path.
		String path = expService.exportData(rdc, rdc.getRichDocument(), rdc.getRichDocument().getFilterMap(), 
				rdc.getConditionParas(), exportTables, postExportServiceName, onlyCurrentPage);
		
		JSONObject o = new JSONObject();
		o.put("path", path);
		
		// 导出结束后通过服务自定义的逻辑
		IExportPostProcess postExt = ExcelUtils.getPostExtProcess(context, postExportServiceName);
		// The hook receives the same JSON object that is returned, so entries it adds or changes
		// reach the caller.
		if(postExt != null) {
			postExt.process(context, o);
		}
        
		return o;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a fresh instance so each command run gets its own argument fields.
		return new ERPExportExcelCmd();
	}

}
