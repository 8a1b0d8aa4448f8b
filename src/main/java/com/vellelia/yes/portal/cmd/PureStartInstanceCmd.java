/*
 * Starts a workflow instance for a form's record and returns that form, loaded for the same OID,
 * as JSON. dealArguments fills the per-call fields that doCmd reads, so it must run first. doCmd
 * starts and commits the instance, builds an empty form from the form metadata, puts the OID into
 * its filter map, loads it, and serializes the form and its document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.StartInstanceCmd;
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

public class PureStartInstanceCmd extends DefaultServiceCmd {
	private String formKey = null;
	private String processKey = null;
	private long OID = -1;
	/**
	 * When true, the reply carries only the document, without the form or the hasForm flag.
	 */
	private boolean noForm = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.formKey = (String) arguments.get("formKey");
		this.processKey = (String) arguments.get("processKey");
		this.OID = TypeConvertor.toLong(arguments.get("oid"));
		this.noForm = TypeConvertor.toBoolean(arguments.get("noForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		StartInstanceCmd startInstance = new StartInstanceCmd(formKey, OID, processKey, null);
		BPMContext bpmContext = new BPMContext(context);
		
		// Starting and committing happen before the form is built, so the load below runs only
		// after the instance start has been committed.
		startInstance.doCmd(bpmContext);
		bpmContext.commit();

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
		builder.setOperationState(0);

		Form empty = builder.newEmpty();
		
		//set oid
		FilterMap fm = empty.getFilterMap();
		fm.setOID(OID);

		Form form = builder.build(empty);

		LoadOpt opt = new LoadOpt(form);
		opt.doOpt();

		JSONObject jsonObj = new JSONObject();

		if (!noForm) {
			jsonObj.put("hasForm", true);
			jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		// A null document is put as null, and org.json's put removes the key instead of storing a
		// value, so the reply then has no document entry.
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureStartInstanceCmd();
	}

	@Override
	public String getCmd() {
		return "PureStartInstance";
	}

}
