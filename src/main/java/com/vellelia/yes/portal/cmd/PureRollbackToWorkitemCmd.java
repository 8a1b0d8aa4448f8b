/*
 * Rolls a workflow back to a given work item through the BPM service proxy, then rebuilds and
 * loads the form for one record and returns it as JSON. dealArguments fills the fields from the
 * request. doCmd then runs in this order: the rollback, building the form from formKey with its
 * filter pinned to OID and the caller's parameters applied, clearing the WorkitemInfo values, the
 * load, and the JSON output. The noForm flag cuts the reply down to the document alone.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.mid.web.proxy.MidBPMServiceProxy;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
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

import java.util.Iterator;

import org.json.JSONObject;

public class PureRollbackToWorkitemCmd extends DefaultServiceCmd{	
	private long WID = -1;
	private long OID = -1;
	private String formKey = null;
	/**
	 * Optional JSON object text; each top-level key becomes a form parameter before build.
	 */
	private String paras = null;
	private boolean noForm = false;
	/**
	 * Passed straight to rollbackToWorkitem alongside WID.
	 */
	private boolean logicCheck = false;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.WID = TypeConvertor.toLong(arguments.get("WID"));
		this.OID = TypeConvertor.toLong(arguments.get("OID"));
		this.formKey = TypeConvertor.toString(arguments.get("formKey"));
		this.paras = TypeConvertor.toString(arguments.get("paras"));
		this.noForm = TypeConvertor.toBoolean(arguments.get("noForm"));
		this.logicCheck = TypeConvertor.toBoolean(arguments.get("logicCheck"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		IBPMServiceProxy proxy = new MidBPMServiceProxy(context.getVE());
		// No explicit commit follows the rollback here; the proxy is built from the context's VE
		// and called with WID and logicCheck.
		proxy.rollbackToWorkitem(WID,logicCheck);
		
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
		FilterMap fm = empty.getFilterMap();
		fm.setOID(OID);
		
		// 设置传入参数
		if (paras != null) {
			// paras must be JSON object text; a malformed string makes the JSONObject constructor
			// throw after the rollback has already been requested.
			JSONObject parasObj = new JSONObject(paras);
			@SuppressWarnings("unchecked")
			Iterator<String> it = parasObj.keys();
			// Each pair is copied onto the empty form so the parameters are in place when build
			// runs; values keep their JSON types, such as String, Number, Boolean, JSONObject or
			// JSONArray.
			while (it.hasNext()) {
				String key = it.next();
				empty.setParameter(key, parasObj.get(key));
			}
		}	
		Form form = builder.build(empty);
		// WorkitemInfo is cleared in the form's system expand values and, below, in the document's
		// expand data, and the host UI status proxy is detached, all before LoadOpt runs.
		form.setSysExpandValue("WorkitemInfo", null);
		form.getImplParas().setHostUIStatusProxy(null);
		Object b = form.getDocument().getExpandData("WorkitemInfo");
		// The document's entry is overwritten only when one is present.
		if(b != null){
			form.getDocument().putExpandData("WorkitemInfo", null);
		}
		LoadOpt load = new LoadOpt(form);
		load.doOpt();
		
		JSONObject jsonObj = new JSONObject();
		// With noForm set, hasForm is absent rather than false, and the form is never serialized.
		if (!noForm) {
			jsonObj.put("hasForm", true);
			jsonObj.put("form", new JsonPolicyFactory(form, form).toJSON());
		}
		jsonObj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

		return jsonObj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {	
		return new PureRollbackToWorkitemCmd();
	}

	@Override
	public String getCmd() {
		return "PureRollbackToWorkitem";
	}

		
}
