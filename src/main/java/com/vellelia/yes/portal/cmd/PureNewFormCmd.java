/*
 * Creates a new, unsaved instance of the form named by formKey and returns its UI description and
 * document as JSON under the "new" command. doCmd commits the context and prepares a
 * WebPureUIBuilder with no container or parent form. It queues a NewOpt on the empty form and
 * copies every top-level entry of the callParas JSON text into form parameters. Only then does it
 * build the form.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.Iterator;

import org.json.JSONObject;

public class PureNewFormCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String callParas = "";

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		// Both arguments are cast directly, so they must arrive as strings; a missing callParas
		// leaves the field null, which doCmd treats as no parameters.
		this.formKey = (String) args.get("formKey");
		this.callParas = (String) args.get("callParas");
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		context.commit();
		WebPureUIBuilder formBuilder = new WebPureUIBuilder();
		formBuilder.setVEHost(veHost);
		formBuilder.setFormSite(new FormSite());
		formBuilder.setMetaForm(metaForm);
		formBuilder.setContainer(null);
		formBuilder.setParentForm(null);

		Form form_empty = formBuilder.newEmpty();
		form_empty.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(form_empty) }));
		// Each key becomes a parameter holding its parsed value, e.g. {"mode":1} sets parameter
		// mode to 1; this runs before build, so the parameters are on the form when it is built.
		if (callParas != null) {
			JSONObject obj = new JSONObject(callParas);
			Iterator<String> itr = obj.keys();
			while (itr.hasNext()) {
				String key = itr.next();
				form_empty.setParameter(key, obj.get(key));
			}
		}
		Form form = formBuilder.build(form_empty);
		JSONObject obj = new JSONObject();
		obj.put("form", new JsonPolicyFactory(form, form).toJSON());
		// A null document is passed to put, which in org.json drops the "document" key.
		obj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return obj;
	}

	@Override
	public String getCmd() {
		return "new";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureNewFormCmd();
	}

}
