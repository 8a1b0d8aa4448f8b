/*
 * Rebuilds a form for one document after a cancel. The form's metadata is resolved by key, an
 * empty web form is built whose filter holds the given document ID and whose operation queue holds
 * one load step, and the document is then fetched through the service proxy. The response carries
 * "form" and "document" entries, with "document" null when the form has none. dealArguments
 * supplies the key and ID that doCmd depends on.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;
import com.vellelia.yigo.view.proxy.IServiceProxy;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import org.json.JSONObject;

public class PureCancelFormCmd extends DefaultServiceCmd {
	private String formKey = "";

	/**
	 * Stays -1 until dealArguments converts the "oid" argument.
	 */
	private long OID = -1;

	public PureCancelFormCmd() {

	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
		this.OID = TypeConvertor.toLong(arguments.get("oid"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();

		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		// The builder receives this host, which wraps the request context and is given that
		// context's VE.
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		// The context is committed here, before the form is built and the document is fetched, so
		// that fetch runs after the commit.
		context.commit();
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		builder.setContainer(null);
		builder.setParentForm(null);

		Form empty = builder.newEmpty();

		FilterMap filterMap = empty.getFilterMap();

		// The ID set on the empty form's filter map is read back later through
		// form.getFilterMap().getOID() for the proxy call.
		filterMap.setOID(OID);

		// The queue holds a single LoadOpt bound to the empty form and is attached before the form
		// is passed to build.
		empty.setOptQueue(new OptQueue(new IOpt[]{new LoadOpt(empty)}));
		Form form = builder.build(empty);

		IServiceProxy proxy = ServiceProxyFactory.getInstance().newProxy(context.getVE());
		// The document is fetched using the built form's metadata, filter ID, filter map and
		// condition parameters, then attached to the form and shown.
		Document document = proxy.loadByForm(form, form.getMetaForm(), form.getFilterMap().getOID(), form.getFilterMap(), form.getCondParas());
		form.setDocument(document);
		form.showDocument();
		// Both settings are applied after showDocument and before serialization, so the JSON below
		// carries them.
		form.setOperationState(0);
		form.resetUIStatus(7);

		JSONObject result = new JSONObject();
		result.put("form", new JsonPolicyFactory(form, form).toJSON());
		result.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureCancelFormCmd();
	}

	@Override
	public String getCmd() {
		return "cancel";
	}
}
