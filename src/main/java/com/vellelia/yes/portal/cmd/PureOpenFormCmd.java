/*
 * Loads saved record OID into the form named by formKey and returns it under the "open" command.
 * The response holds the document and the dictionary captions for that document, plus the form's
 * UI description unless noForm is set. doCmd commits the context and configures a WebPureUIBuilder
 * with no container or parent and with operation state 0. It then queues a LoadOpt, applies
 * callParas as form parameters and builds the form.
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
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.Iterator;

import org.json.JSONObject;

public class PureOpenFormCmd extends DefaultServiceCmd {

	private String formKey = "";
	private long OID = -1;
	private String callParas = "";
	private boolean noForm = false;
	
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		formKey = (String) args.get("formKey");
		// The record id comes from the lowercase key "oid", unlike the "OID" key used by the
		// detail commands.
		OID = TypeConvertor.toLong(args.get("oid"));
		callParas = (String) args.get("callParas");
		noForm = TypeConvertor.toBoolean(args.get("noForm"));
	}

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
		formBuilder.setOperationState(0);

		Form form_empty = formBuilder.newEmpty();
		FilterMap fm = form_empty.getFilterMap();
		// Only the OID is set on the filter map here; no filter type is set, unlike the detail
		// commands.
		fm.setOID(OID);
		
		form_empty.setOptQueue(new OptQueue(new IOpt[] { new LoadOpt(form_empty) }));
		// Every top-level key of callParas becomes a form parameter before build, e.g. {"x":"a"}
		// sets parameter x to "a"; a null callParas skips this step.
		if(callParas != null) {
			JSONObject obj = new JSONObject(callParas);
			Iterator<String> itr = obj.keys();
			while(itr.hasNext()){
				String key = itr.next();
				form_empty.setParameter(key, obj.get(key));
			}
		}
		Form form = formBuilder.build(form_empty);
		JSONObject obj = new JSONObject();
		// With noForm true, neither "hasForm" nor "form" is written, so a caller can test hasForm
		// to know whether a UI description is included.
		if (!noForm) {
			obj.put("hasForm", true);
			obj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		obj.put("document", form.getDocument().toJSON());
		// The captions come from DictTools for this metadata and loaded document and are added
		// whether or not noForm is set.
		JSONObject dictCaption = DictTools.getDictCaption(context.getVE(), metaForm, form.getDocument());
		obj.put("dictCaption", dictCaption);
		return obj;
	}

	@Override
	public String getCmd() {
		return "open";
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureOpenFormCmd();
	}
}
