/*
 * Kills a workflow instance and returns the business form it belongs to, reloaded after the kill.
 * doCmd runs KillInstanceCmd inside a BPMContext built on the request context. It then reads the
 * instance's document OID and form key from that context and commits. Last, it builds a form for
 * that key with a load step filtered to the OID. The JSON reply carries the form, unless noForm is
 * set, and the document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.KillInstanceCmd;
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
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import org.json.JSONObject;

/**
 * 终止实例
 * 
 * 
 */
public class PureKillInstanceCmd extends DefaultServiceCmd {

	/**
	 * Set in dealArguments and handed to KillInstanceCmd; the -1 default is replaced by the
	 * converted argument.
	 */
	private Long instanceID = -1L;
	private boolean noForm = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> paras) throws Throwable {
		this.instanceID = TypeConvertor.toLong(paras.get("instanceID"));
		this.noForm = TypeConvertor.toBoolean(paras.get("noForm"));

	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		KillInstanceCmd cmd = new KillInstanceCmd();
		cmd.setInstanceID(this.instanceID);
		// The BPM context wraps the request context; both the kill and the commit go through it.
		BPMContext bpmContext = new BPMContext(context);
		cmd.doCmd(bpmContext);
		// Read after the kill from the active instance, so the form that is built afterwards
		// matches the instance that was just ended.
		long OID = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getOID();
		String formKey = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getFormKey();

		// Commits the kill before the form is built and loaded.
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
		// The empty form gets the instance's OID in its filter map and a queue holding only a
		// LoadOpt, so build loads that one document instead of creating one.
		Form empty = builder.newEmpty();
		FilterMap fm = empty.getFilterMap();
		fm.setOID(OID);
		empty.setOptQueue(new OptQueue(new IOpt[] { new LoadOpt(empty) }));
		Form form = builder.build(empty);
		JSONObject jsonObj = new JSONObject();
		// With noForm the reply has neither "hasForm" nor "form", only "document".
		if (!this.noForm) {
			jsonObj.put("hasForm", true);
			jsonObj.put("form", (new JsonPolicyFactory(form, form)).toJSON());
		}
		// Reply holds null under "document" when the built form has none.
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return jsonObj;

	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new PureKillInstanceCmd();
	}

	public String getCmd() {
		return "PureKillInstance";
	}

}
