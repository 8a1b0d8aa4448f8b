/*
 * Opens a form by key and returns the form and its document as JSON. No OID or LoadOpt is applied.
 * dealArguments copies formKey, callbackList and callParas from the request. doCmd commits earlier
 * changes in the context, builds the form with the callback list, copies each callParas key onto
 * the empty form as a parameter, and serializes the built form and its document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;

import java.util.Iterator;

import org.json.JSONObject;

public class PureShowFormCmd extends DefaultServiceCmd {
	// 参数
	private String formKey = "";
	/**
	 * dealArguments replaces these empty-string defaults, storing null when an argument is absent.
	 */
	private String callbackList = "";
	private String callParas = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		// Plain casts: a value that is not a String throws ClassCastException.
		this.formKey = (String) arguments.get("formKey");
		this.callbackList = (String) arguments.get("callbackList");
		this.callParas = (String) arguments.get("callParas");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(this.formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		// 提交服务前面的所有修改
		context.commit();

		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);
		builder.setCallbackList(callbackList);

		Form empty = builder.newEmpty();
		// 设置传入参数
		if (this.callParas != null) {
			JSONObject parasObj = new JSONObject(this.callParas);
			Iterator<String> it = parasObj.keys();
			while (it.hasNext()) {
				String key = it.next();
				// Parameters are set on the empty form so they exist when build runs.
				empty.setParameter(key, parasObj.get(key));
			}
		}

		Form form = builder.build(empty);

		// 返回json数据
		JSONObject result = new JSONObject();
		result.put("form", new JsonPolicyFactory(form, form).toJSON());
		// The document is checked for null first, so a built form without one yields no document
		// rather than an exception.
		result.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return result;
	}

	@Override
	public String getCmd() {
		return "PureShowForm";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureShowFormCmd();
	}
}
