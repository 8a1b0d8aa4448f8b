/*
 * Loads one document into a form and returns the form and its data as JSON. dealArguments turns
 * the request strings into a filter map with the OID, optional condition parameters, and settings
 * such as operationState, noForm and doPostShow. doCmd builds an empty form, copies the request's
 * key/value parameters onto it before build, and applies the client's form JSON. It then loads the
 * document with LoadFormData and shows it. The reply has the form (unless noForm), the document,
 * and dictionary captions for that document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带参数的包含properties的Load页面
 * 
 * 
 */
public class PureLoadFormDataCmd extends DefaultServiceCmd {

	private String formKey = "";
	private FilterMap filterMap = null;
	private ConditionParas condParameters = null;
	private String formStr = null;
	/**
	 * Never set from the arguments, so the builder always gets an empty callback list.
	 */
	private String callbackList = "";
	private String parameters = "";
	private int operationState = 0;
	private boolean noForm = false;
	private boolean doPostShow = true;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		this.formKey = (String) paras.get("formKey");
		// Kept as raw text and parsed only in doCmd, after the form is built; it must be JSON
		// object text.
		this.formStr = (String) paras.get("form");

		filterMap = new FilterMap();
		// The OID is set first and the request's filterMap JSON is then applied to the same
		// object.
		filterMap.setOID(TypeConvertor.toLong(paras.get("OID")));
		String filterMapJSONStr = (String) paras.get("filterMap");
		filterMap.fromJSON(new JSONObject(filterMapJSONStr));
		String conditions;
		conditions = (String) paras.get("condition");
		// The condition is optional: a null or empty value leaves condParameters null, and null is
		// then passed both to the form and to the loader.
		if (conditions != null && !conditions.isEmpty()) {
			condParameters = new ConditionParas();
			condParameters.fromJSON(new JSONObject(conditions));

		}
		// Must be JSON object text. {"items":[{"key":"A","value":1}]} leads to setParameter("A",
		// 1) on the empty form; an object without "items" sets nothing.
		parameters = (String) paras.get("parameters");

		operationState = TypeConvertor.toInteger(paras.get("operationState"));

		this.noForm = TypeConvertor.toBoolean(paras.get("noForm"));

		// Replaced only when the key is present, so a missing doPostShow keeps the default true.
		if (paras.containsKey("doPostShow")) {
			this.doPostShow = TypeConvertor.toBoolean(paras.get("doPostShow"));
		}

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		builder.setCallbackList(callbackList);
		builder.setOperationState(operationState);

		// Parameters are put on the empty form before build, so they are already set while the
		// form is built.
		Form empty = builder.newEmpty();
		JSONObject parasObj = new JSONObject(parameters);
		if (!parasObj.isNull("items")) {
			JSONArray paras = parasObj.getJSONArray("items");
			JSONObject para = null;
			for (int i = 0; i < paras.length(); i++) {
				para = paras.getJSONObject(i);
				empty.setParameter(para.getString("key"), para.get("value"));
			}
		}
		Form form = builder.build(empty);

		JSONObject formJson = new JSONObject(formStr);
		// The client's form JSON is applied after build, on top of the built form.
		form.fromJSON(formJson);

		// 设置条件参数
		form.setCondParas(condParameters);

		// The loader gets the same condition parameters that were put on the form, plus the filter
		// map with the OID.
		LoadFormData loadData = new LoadFormData(formKey, filterMap, condParameters);
		Document document = loadData.load(context, null);
		form.setDocument(document);
		// The first argument is false here; doPostShow comes from the request, with true as
		// default.
		form.showDocument(false, this.doPostShow);
		JSONObject result = new JSONObject();

		if (!this.noForm) {
			result.put("hasForm", true);
			result.put("form", (new JsonPolicyFactory(form, form)).toJSON());
		}
		// Dictionary captions are computed only for a non-null document, against the form's
		// metadata.
		if (form.getDocument() != null) {
			result.put("document", form.getDocument().toJSON());
			JSONObject dictCaption = DictTools.getDictCaption(context.getVE(), metaForm, form.getDocument());
			result.put("dictCaption", dictCaption);
		}

		return result;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureLoadFormDataCmd();
	}

	public String getCmd() {
		return "PureLoadData";
	}

}
