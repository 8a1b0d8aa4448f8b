/*
 * Restarts workflow instance instanceOID and then returns record OID of the form named by formKey
 * as JSON under "PureRestartInstanceByOID". The restart runs in a BPMContext that is committed
 * before any form work starts. Unlike the open commands, the form is built without an operation
 * queue, and LoadOpt is run directly on the built form afterwards. noForm decides whether the UI
 * description is included.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceByOIDCmd;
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
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;

public class PureRestartInstanceByOIDCmd extends DefaultServiceCmd {
	
	/**
	 * instanceOID names the workflow instance to restart, while OID is the record loaded into the
	 * form; each is read from its own argument.
	 */
	private long instanceOID = -1;
	private String formKey = null;
	private long OID = -1;
	private boolean noForm = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.instanceOID = TypeConvertor.toLong(args.get("instanceOID"));
		this.OID = TypeConvertor.toLong(args.get("oid"));
		this.formKey = TypeConvertor.toString(args.get("formKey"));
		this.noForm = TypeConvertor.toBoolean(args.get("noForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);
		RestartInstanceByOIDCmd cmd = new RestartInstanceByOIDCmd();
		cmd.setOID(this.instanceOID);
		cmd.doCmd(bpmContext);
		// Because the commit happens here, the restart is already committed even if building or
		// loading the form later throws.
		bpmContext.commit();
		
		JSONObject jsonObj = new JSONObject();
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(formKey);

		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());

		WebPureUIBuilder formBuilder = new WebPureUIBuilder();
		formBuilder.setVEHost(veHost);
		formBuilder.setFormSite(new FormSite());
		formBuilder.setMetaForm(metaForm);
		formBuilder.setContainer(null);
		formBuilder.setParentForm(null);
		formBuilder.setOperationState(0);

		Form form_empty = formBuilder.newEmpty();
		FilterMap fm = form_empty.getFilterMap();
		fm.setOID(OID);
		
		Form form = formBuilder.build(form_empty);
		// LoadOpt is created from the built form, not the empty one, and started through doOpt, so
		// loading happens only after build has finished.
		LoadOpt opt = new LoadOpt(form);		
		opt.doOpt();
		// With noForm true, neither "hasForm" nor "form" is written and only the document is
		// returned.
		if (!noForm) {
			jsonObj.put("hasForm", true);
			jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		
		// A null document makes org.json's put omit the "document" key.
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureRestartInstanceByOIDCmd();
	}

	@Override
	public String getCmd() {
		return "PureRestartInstanceByOID";
	}
}
