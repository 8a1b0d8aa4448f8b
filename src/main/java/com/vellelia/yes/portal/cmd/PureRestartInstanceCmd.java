/*
 * Restarts a workflow instance, then returns the form for one record as JSON. dealArguments copies
 * the request's instanceID, oid and formKey into fields, and doCmd relies on them being set. doCmd
 * commits the restart first. It then builds a form from the form metadata, points its filter at
 * the given OID, loads it, and packs the form and its document into one JSON object.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.RestartInstanceCmd;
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

public class PureRestartInstanceCmd extends DefaultServiceCmd {

	/**
	 * Defaults of -1 and null stay in place until dealArguments overwrites them with values from
	 * the request.
	 */
	private long instanceID = -1;
	private String formKey = null;
	private long OID = -1;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
		this.OID = TypeConvertor.toLong(arguments.get("oid"));
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		BPMContext bpmContext = new BPMContext(context);

		RestartInstanceCmd cmd = new RestartInstanceCmd();
		cmd.setInstanceID(instanceID);
		cmd.doCmd(bpmContext);
		
		// The restart is committed through the BPM context before any form work, so it is already
		// committed if building or loading the form below throws.
		bpmContext.commit();
		
		JSONObject jsonObj = new JSONObject();
		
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
		
		Form empty = builder.newEmpty();
		FilterMap fm = empty.getFilterMap();
		// The OID goes on the empty form's filter before build and LoadOpt, so the load is aimed
		// at that one record.
		fm.setOID(OID);
		Form form = builder.build(empty);
		
		LoadOpt opt = new LoadOpt(form);
		opt.doOpt();
		
		jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		// The document is checked for null first, so a form without a document does not throw
		// while the reply is being assembled.
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {		
		return new PureRestartInstanceCmd();
	}

	@Override
	public String getCmd() {
		return "PureRestartInstance";
	}

}
