/*
 * Service command that turns request arguments into a document and export settings, then runs
 * ExportExcelWithStamp. dealArguments must run first: it rebuilds the document from the JSON
 * argument under the form's data object and OID, and fills the filter map, conditions and UI
 * config. doCmd then reloads the full document for pagination forms and returns the export result.
 */
package com.vellelia.yes.excel.cmd.stamp;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.normal.LoadMultiPageDocument;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.def.EExcelTemplateType;
import com.vellelia.yes.automap.struct.AbstractRuntimeUIConfig;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.common.util.UIUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.usrpara.Paras;

import org.json.JSONObject;

/**
 * 导出Excel命令
 */
public class ExportExcelWithStampCmd extends DefaultServiceCmd {

	private String formKey = null;

	// 通过命令获取到的单据
	private Document document = null;

	private FilterMap filterMap = null;

	private ConditionParas condParameters = null;

	// Excel模板Key
	private String templateKey = null;

	// 导出完成后调用的服务
	private String postExportServiceName = null;

	// 导出文件名
	private String exportFileName = null;

	/**
	 * Read from needDownload; decides whether the caller gets the file data or an empty one.
	 */
	private boolean needDownload = false;

	// Excel模板类型
	private EExcelTemplateType type = EExcelTemplateType.Single;

	/**
	 * Set only when no templateKey is given and uiconfig is non-blank and not "{}"; otherwise it
	 * stays null.
	 */
	private AbstractRuntimeUIConfig runtimeUIConfig;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		String strParas = TypeConvertor.toString(args.get("parameters"));
		// Request parameters, when present, replace the context's Paras before anything else is
		// read.
		if (strParas != null && !strParas.isEmpty()) {
			JSONObject paraObject = new JSONObject(strParas);
			Paras paras = new Paras();
			paras.fromJSON(paraObject);
			context.setParas(paras);
		}

		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.templateKey = TypeConvertor.toString(args.get("templateKey"));
		String str = TypeConvertor.toString(args.get("templateType"));
		// A blank templateType keeps the default Single; any other text must name an
		// EExcelTemplateType constant or valueOf throws.
		if (!StringUtil.isBlankOrNull(str)) {
			this.type = EExcelTemplateType.valueOf(str);
		}
		this.postExportServiceName = TypeConvertor.toString(args.get("postExportServiceName"));

		this.exportFileName = TypeConvertor.toString(args.get("exportFileName"));

		this.needDownload = TypeConvertor.toBoolean(args.get("needDownload"));

		JSONObject jsonDocument = new JSONObject(args.get("document").toString());

		long oid = TypeConvertor.toLong(args.get("OID"));
		// The data object comes from the form's data source, so formKey must name a form that has
		// one.
		MetaDataObject metaDataObject = context.getVE().getMetaFactory().getMetaForm(this.formKey).getDataSource().getDataObject();
		this.filterMap = new FilterMap();
		// The OID is set on the filter map before the filterMap JSON is merged into it.
		filterMap.setOID(oid);
		String filterMapStr = args.get("filterMap").toString();
		filterMap.fromJSON(new JSONObject(filterMapStr));

		String conditionParamStr = args.get("condition").toString();
		// Conditions are parsed only for a non-empty string; otherwise condParameters stays null.
		if (conditionParamStr != null && !conditionParamStr.isEmpty()) {
			this.condParameters = new ConditionParas();
			condParameters.fromJSON(new JSONObject(conditionParamStr));
		}

		// The document is rebuilt from the client's JSON under the given OID; doCmd may replace
		// it.
		this.document = new Document(metaDataObject, oid);
		this.document.fromJSON(jsonDocument);

		String strUIConfig = TypeConvertor.toString(args.get("uiconfig"));
		if (StringUtil.isBlankOrNull(templateKey) && !StringUtil.isBlankOrNull(strUIConfig) && !"{}".equals(strUIConfig)) {
			JSONObject jsonUIConfig = new JSONObject(strUIConfig);
			this.runtimeUIConfig = UIUtil.createRuntimeConfig(jsonUIConfig);
		}

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// Form
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(this.formKey);

		// For pagination forms the document sent by the client is replaced by one reloaded through
		// LoadMultiPageDocument with the saved filter map and conditions, using a copy of the
		// context.
		if (DocumentUtil.isPaginationForm(formKey, context)) {
			document = new LoadMultiPageDocument(new DefaultContext(context), filterMap, condParameters).reloadDocument(metaForm);
		}
		ExportExcelWithStamp controller = new ExportExcelWithStamp(context, templateKey, type, metaForm.getKey(), document, runtimeUIConfig, postExportServiceName, exportFileName, needDownload);

		return controller.exportData();
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new ExportExcelWithStampCmd();
	}

	@Override
	public String getCmd() {
		return "ExportExcelWithStamp";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}

}
