/*
 * Loads a form's metadata by key, using the template key when one is given, and turns it into a
 * JSON UI description with WebJSONUIBuilder. When an extension provider supplies a second form for
 * the loaded one, that form is built the same way and nested inside the result under
 * delayMergeInfo. dealArguments stores the keys in fields and doCmd reads them, so dealArguments
 * must run first on the same instance; newInstance hands out a fresh object whose fields are still
 * unset.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.ui.WebJSONUIBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.web.util.ExtensionUtil;
import com.vellelia.yigo.mid.web.util.IExtensionProvider;

import org.json.JSONObject;

public class GetFormCmd extends DefaultServiceCmd {
	private String formKey = null;
	private String templateKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paramMap) throws Throwable {
		this.formKey = TypeConvertor.toString(paramMap.get("formKey"));
		this.templateKey = TypeConvertor.toString(paramMap.get("templateKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MetaForm form = null;
		IMetaFactory factory = context.getVE().getMetaFactory();
		// An empty template key counts as absent, so "" falls back to the single-key lookup.
		if (this.templateKey != null && !this.templateKey.isEmpty()) {
			form = factory.getMetaForm(this.formKey, this.templateKey);
		} else {
			form = factory.getMetaForm(this.formKey);
		}
		// One host, bound to this context and its VE, serves both builds, so the base form and the
		// extension form are built against the same context.
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebJSONUIBuilder builder = new WebJSONUIBuilder();
		builder.setVEHost(veHost);
		builder.setMetaForm(form);
		JSONObject uiform = builder.build();
		IExtensionProvider extProvider = ExtensionUtil.newProvider();
		// With no provider, or no extension form, the base form's JSON is returned as is.
		if (extProvider != null) {
			MetaForm oneForm = extProvider.getExtMetaForm(context, form);
			if (oneForm != null) {
				// The extension form gets a fresh builder set up with the same host.
				builder = new WebJSONUIBuilder();
				builder.setVEHost(veHost);
				builder.setMetaForm(oneForm);
				JSONObject oneForm2 = builder.build();
				// The result ends up shaped as {..., "delayMergeInfo": {"formInfo": {extension
				// form JSON}}}.
				JSONObject mergeInfo = new JSONObject();
				JSONHelper.writeToJSON(mergeInfo, "formInfo", oneForm2);
				JSONHelper.writeToJSON(uiform, "delayMergeInfo", mergeInfo);
			}
		}
		return uiform;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new GetFormCmd();
	}

	@Override
	public String getCmd() {
		return "GetForm";
	}

	@Override
	public boolean getNeedServiceRight() {
		return true;
	}
}
