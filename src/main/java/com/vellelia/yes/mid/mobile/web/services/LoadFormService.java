/*
 * Answers two mobile-web requests. LoadForm turns a form's metadata into a built UI form and
 * returns it as JSON. LoadData loads a document for a form and returns it along with dictionary
 * captions. process picks the branch by op and does the work itself, while the command table,
 * default command and prototype hooks all return null. Both branches resolve the form key through
 * the context's meta factory.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.mobile.web.ui.WebPureUIBuilder;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.tools.dic.DictTools;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.LoadFormData;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class LoadFormService extends GeneralService<DefaultContext> {
	@Override
	public String getServiceName() {
		return "LoadForm";
	}

	@Override
	public Object process(DefaultContext dbc, String op, StringHashMap<Object> paras) throws Throwable {
		// A null op counts as LoadForm; the match is case-sensitive, so "loadform" falls through
		// to the final null.
		if (op == null || "LoadForm".equals(op)) {
			String key = (String) paras.get("formKey");

			IMetaFactory mf = dbc.getVE().getMetaFactory();
			MetaForm mf_return = mf.getMetaForm(key);

			// The host carries the context and its VE to the builder, and the context is committed
			// before building starts.
			MidVEHost veHost = new MidVEHost(dbc);
			veHost.setVE(dbc.getVE());
			dbc.commit();
			
			// The form is built standalone, with a fresh FormSite and no container or parent form.
			WebPureUIBuilder builder = new WebPureUIBuilder();
			builder.setVEHost(veHost);
			builder.setFormSite(new FormSite());
			builder.setMetaForm(mf_return);
			builder.setContainer(null);
			builder.setParentForm(null);
			
			// build fills the empty form from the metadata, and its returned form is the one that
			// gets serialized.
			Form form = builder.newEmpty();
			Form tmpform = builder.build(form);

			JSONObject result = new JSONObject();
			JsonPolicyFactory factory = new JsonPolicyFactory(tmpform, tmpform);
			result.put("form", factory.toJSON());
			return result;
		} else if ("LoadData".equals(op)) {
			String formKey = (String) paras.get("formKey");
			String form = (String) paras.get("form");
			// filterMap must arrive as a JSON object string, and the OID parameter is set on the
			// map after that JSON is read.
			FilterMap filterMap = new FilterMap();
			String filterMapJSONStr = (String) paras.get("filterMap");
			filterMap.fromJSON(new JSONObject(filterMapJSONStr));
			filterMap.setOID(TypeConvertor.toLong(paras.get("OID")));
			String conditions = (String) paras.get("condition");
			ConditionParas condParameters = null;
			
			// Conditions are optional: a null or empty string leaves condParameters null, and it
			// is passed to LoadFormData as it is.
			if(conditions != null && !conditions.isEmpty()){
				condParameters = new ConditionParas();
				condParameters.fromJSON(new JSONObject(conditions));
			}
			
			String parameters = "";
			
			parameters = (String) paras.get("parameters");

			int operationState = 0;
			operationState = TypeConvertor.toInteger(paras.get("operationState"));

			boolean noForm = TypeConvertor.toBoolean(paras.get("noForm")).booleanValue();
			
			LoadFormData loadData = new LoadFormData(formKey,filterMap,condParameters);
			Document document = loadData.load(dbc, null);
			JSONObject result = new JSONObject();
			
			result.put("document", document.toJSON());
			
			
			 // 获取字典内容
            IMetaFactory mf=dbc.getVE().getMetaFactory();
            MetaForm metaForm = mf.getMetaForm(formKey);
            JSONObject dictCaption=DictTools.getDictCaption(dbc.getVE(), metaForm, document);
            result.put("dictCaption", dictCaption);
            
			return result;
		}
		
		// Any other op returns null.
		return null;
	}

	/**
	 * Nothing is supplied here, because process handles both ops directly.
	 */
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String op) {
		return null;
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return null;
	}
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new LoadFormService();
	}
}
