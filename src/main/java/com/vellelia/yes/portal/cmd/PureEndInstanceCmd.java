/*
 * Ends a BPM process instance and returns the form of the document attached to it. doCmd runs
 * EndInstanceCmd in a BPM context wrapped around the request context and commits. It then reads
 * the document ID and form key from the context's active instance and builds a web form for that
 * document with one load step queued. The response always holds "document", null when the built
 * form has none, and adds "hasForm" and "form" unless the noForm argument was true.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.service.cmd.EndInstanceCmd;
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

public class PureEndInstanceCmd extends DefaultServiceCmd {

	/**
	 * Set from "instanceID" in dealArguments; -1 until then.
	 */
	private long instanceID = -1;

	private boolean noForm = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.instanceID = TypeConvertor.toLong(arguments.get("instanceID"));
		this.noForm = TypeConvertor.toBoolean(arguments.get("noForm"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {

		EndInstanceCmd cmd = new EndInstanceCmd();
		cmd.setInstanceID(instanceID);
		// 中断流程
		BPMContext bpmContext = new BPMContext(context);
		cmd.doCmd(bpmContext);
		// The request context is committed right after the instance is ended and before its data
		// is read; bpmContext.commit follows separately once the ID and key are taken.
		context.commit();

		// 获得加载后的表单的单据ID以及表单Key
		long OID = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getOID();
		// The ID and key are read from the active instance after EndInstanceCmd has run on it.
		String formKey = bpmContext.getActiveBPMInstance().getInstanceData().getInstance().getData().getFormKey();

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
		// Operation state 0 is set on the builder, so the form is built in that state rather than
		// having it set afterwards.
		builder.setOperationState(0);

		Form empty = builder.newEmpty();

		FilterMap fm = empty.getFilterMap();

		fm.setOID(OID);

		// The queue holds one LoadOpt bound to the empty form, whose filter now carries the
		// document ID; build receives the form with that queue attached.
		empty.setOptQueue(new OptQueue(new IOpt[]{new LoadOpt(empty)}));

		Form form = builder.build(empty);

		JSONObject jsonObj = new JSONObject();
		// 返回form
		if (!noForm) {
			// noForm true yields only {"document": ...}; false yields "hasForm", "form" and
			// "document".
			jsonObj.put("hasForm", true);
			jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureEndInstanceCmd();
	}

	@Override
	public String getCmd() {
		return "PureEndInstance";
	}

}
