/*
 * Saves a document sent as JSON for a given form and returns the form rebuilt around the saved
 * result. dealArguments parses the document text once into docJson. doCmd turns that JSON into a
 * Document shaped by the form's data object, then saves and commits it. It next builds a fresh
 * form that takes the context parameters and the saved Document, reloads tables against the saved
 * OID, and replies with the form (unless noForm is set) and the document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.SaveFormData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class PureSaveFormDataCmd extends DefaultServiceCmd{

	// 参数
	private String formKey = null;
	/**
	 * Parsed in dealArguments, so a malformed document argument fails there, before doCmd runs.
	 */
	private JSONObject docJson = null;
	private boolean noForm = false;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// Plain cast: a formKey value that is not a String throws ClassCastException here.
		this.formKey = (String) arguments.get("formKey");
		this.docJson = new JSONObject(TypeConvertor.toString(arguments.get("document")));
		this.noForm = TypeConvertor.toBoolean(arguments.get("noForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVEHost veHost = new MidVEHost(context);

		// 获取元对象信息
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();

		// 生成document文档
		long OID = JSONHelper.readFromJSON(this.docJson, "oid", -1);
		// The OID comes from the JSON's oid field, or -1 when absent; the same JSON then fills in
		// the document's contents.
		Document document = new Document(metaDataObject, OID);
		document.fromJSON(docJson);

		SaveFormData saveData = new SaveFormData(formKey, document);
		// The Document returned by save, not the parsed input, is what the form shows and what
		// supplies the OID below.
		Document newDocument = saveData.save(context);
		// The commit comes before the form is built, so the save stands even if building or
		// serializing the form fails.
		context.commit();
		
		// 构建并初始化Form
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		builder.setUseInitState(false);
		builder.setOperationState(0);
		
		Form empty = builder.newEmpty();
		empty.setParas(context.getParas());
		Form form = builder.build(empty);
		form.setOperationState(0);
		// Replaces whatever document build produced with the saved one.
		form.setDocument(newDocument);
		// 重新加载表格数据
		FilterMap filterMap = form.getFilterMap();
		// Pointing the filter at the saved document's OID keeps the table reloads below on that
		// record.
		filterMap.setOID(newDocument.getOID());
		for (Object filter : filterMap.values()) {
			// The cast assumes every filter value is a TableFilterDetail; any other type throws
			// ClassCastException.
			TableFilterDetail tableFilter = (TableFilterDetail) filter;
			// Only tables whose filter sets a positive maxRows are reloaded. For example, filters
			// with maxRows 0 and 20 lead to a single reloadTable call, for the second table.
			if (tableFilter.getMaxRows() > 0) {
				form.reloadTable(tableFilter.getTableKey());
			}
		}
		form.showDocument();
		
		// 输出结果
		JSONObject result = new JSONObject();
		if (!noForm) {
			result.put("hasForm", true);
			result.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		result.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureSaveFormDataCmd();
	}

	@Override
	public String getCmd() {
		return "PureSaveData";
	}

}
