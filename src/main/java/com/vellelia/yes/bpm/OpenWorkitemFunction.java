/*
 * OpenWorkitem downloads a workitem's info from the BPM service and opens the form it refers to as
 * a child of the calling form. Optional arguments choose whether to ignore the workitem's template
 * key, whether to attach the workitem to the new form, and a parameter string that is evaluated
 * into call parameters. An unsaved new attachment opens empty with a NewOpt in the parent's
 * container. Every other workitem loads its document by OID with a LoadOpt into the default
 * container. In both paths the child gets LoadWorkitemInfo false and the WorkitemView flag before
 * it is built.
 */
package com.vellelia.yes.bpm;

import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.serviceproxy.BPMServiceProxyFactory;
import com.vellelia.yes.bpm.serviceproxy.IBPMServiceProxy;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yes.view.util.FormParasUtil;
import com.vellelia.yes.view.util.ModalCallbackUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.parser.IExecutor;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.component.container.IContainer;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

final class OpenWorkitemFunction extends BPMFunctionBase {

	private BPMFunction bpmFunction;

	OpenWorkitemFunction(BPMFunction bpmFunction) {
		super(bpmFunction);
		this.bpmFunction = bpmFunction;
	}

	public final Object evalImpl(String functionName, ViewEvalContext data, Object[] args,
			IExecutor callback) throws Throwable {
		IForm formParent = data.getForm();
		if (args.length <= 0) {
			throw new ViewException(117,
					ViewException.formatMessage(formParent, 117, new Object[]{functionName}));
		}
		// The ID is parsed from the text of the first argument, so a non-numeric value makes
		// Long.parseLong throw NumberFormatException.
		Long workitemID = Long.parseLong(args[0].toString());
		boolean isTemplate = false;
		// Defaults: the template key is used, and the workitem is attached to the opened form.
		boolean isLoadWIT = true;
		if (args.length > 1) {
			isTemplate = TypeConvertor.toBoolean(args[1]);
		}
		if (args.length > 2) {
			isLoadWIT = TypeConvertor.toBoolean(args[2]);
		}
		String formParaString = "";
		if (args.length > 3) {
			formParaString = TypeConvertor.toString(args[3]);
		}
		if (formParaString != null && !formParaString.isEmpty()) {
			// The string is split into key/expression pairs, and each expression is evaluated on
			// the parent and stored as a call parameter; processCallParas later hands these
			// parameters to the child.
			HashMap<String, String> paras = ModalCallbackUtil.split(formParaString);
			Set<String> set = paras.keySet();
			for (String key : set) {
				String exp = paras.get(key);
				Object value = formParent.eval(0, exp, data, null);
				formParent.setCallParameter(key, value);
			}
		}
		IBPMServiceProxy serviceProxy = BPMServiceProxyFactory.getInstance().newServiceProxy(formParent);
		// The proxy result is cast to JSONObject and parsed into a fresh WorkitemInfo.
		JSONObject json = (JSONObject) serviceProxy.downloadWorkitemInfo(workitemID);
		WorkitemInfo workitemInfo = new WorkitemInfo();
		workitemInfo.fromJSON(json);
		String formKey = workitemInfo.getFormKey();
		Long oid = workitemInfo.getOID();

		boolean isAttachment = workitemInfo.getAttachmentType() >= 0;
		if (isAttachment) {
			// For attachments, the attachment's OID and parameter replace the workitem's OID and
			// form key.
			oid = workitemInfo.getAttachmentOID();
			formKey = workitemInfo.getAttachmentPara();
			int operateType = workitemInfo.getAttachmentOperateType();
			// a new attachment form that has not been saved yet
			if (operateType == 1 && oid < 0) {
				VE ve = formParent.getVE();

				IContainer container = formParent.getContainer();
				IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
				IMetaFactory metaFactory = ve.getMetaFactory();
				// A true isTemplate passes null, so the workitem's template key is not used when
				// looking up the form metadata.
				MetaForm metaForm = metaFactory.getMetaForm(formKey, isTemplate ? null : workitemInfo.getTemplateKey());
				builder.setContainer(container);
				// Build target 1 is set only in this attachment path, and the form goes into the
				// parent's own container rather than the default one.
				builder.setTarget(1);
				builder.setMetaForm(metaForm);

				builder.setParentForm(formParent);

				builder.setVEHost(formParent.getVEHost());
				builder.setFormSite(formParent.getFormSite());

				IForm formChild = builder.newEmpty();
				// The workitem is attached only when its state is 1 and isLoadWIT is true, so the
				// inplace toolbar callback can read it from the form.
				if (workitemInfo.getState().intValue() == 1 && isLoadWIT) {
					formChild.setSysExpandValue("WorkitemInfo", workitemInfo);
				}
				formChild.setSysExpandValue("LoadWorkitemInfo", false);

				formChild.setTemplateKey(workitemInfo.getTemplateKey());
				formChild.setSysExpandValue("WorkitemView", "WorkitemView");
				formChild.setOptQueue(new OptQueue(new IOpt[]{new NewOpt(formChild)}));
				FormParasUtil.processCallParas(formParent, formChild);

				builder.build(formChild);
				
				// This is set after build because the child's document exists only then; it
				// records the workitem ID under RegisterAttachment.
				formChild.getDocument().putExpandData("RegisterAttachment", workitemID);
				return true;
			}
		}
		// Reached by non-attachment workitems and by attachments that have a different operate
		// type or a non-negative OID.
		IVEHost host = formParent.getVEHost();
		MetaForm metaForm = formParent.getVE().getMetaFactory().getMetaForm(formKey, isTemplate ? null : workitemInfo.getTemplateKey());
		IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
		IContainer defaultContainer = formParent.getDefaultContainer();
		// When the parent has no default container, the child uses the parent's own container.
		if (defaultContainer == null) {
			defaultContainer = formParent.getContainer();
		}
		builder.setContainer(defaultContainer);
		builder.setParentForm(formParent);
		builder.setVEHost(host);
		builder.setMetaForm(metaForm);
		builder.setFormSite(formParent.getFormSite());

		IImplForm form = (IImplForm) builder.newEmpty();
		if (workitemInfo.getState().intValue() == 1 && isLoadWIT) {
			form.setSysExpandValue("WorkitemInfo", workitemInfo);
		}
		form.setSysExpandValue("LoadWorkitemInfo", false);

		form.setTemplateKey(workitemInfo.getTemplateKey());
		form.setSysExpandValue("WorkitemView", "WorkitemView");
		// The OID is placed in the filter map before the LoadOpt is queued and the form is built.
		form.getFilterMap().setOID(oid);
		builder.setOperationState(0);
		form.setOptQueue(new OptQueue(new IOpt[]{new LoadOpt(form)}));
		FormParasUtil.processCallParas(formParent, form);
		builder.build(form);
		return true;
	}

	@Override
	public final String getFunctionName() {
		return "OpenWorkitem";
	}

}
