/*
 * Opens the form tied to work item WID and returns it as JSON under "PureOpenWorkitem". doCmd
 * first runs LoadWorkitemInfoCmd in a BPMContext, commits that context and parses the result into
 * a WorkitemInfo, which supplies the form key and record. When the work item has an attachment,
 * the attachment's OID and parameter replace them. If the attachment's operate type is 1 and its
 * OID is negative, a new form is built with NewOpt and returned at once. Otherwise the record is
 * loaded with LoadOpt into a WebPureUIBuilder form.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yes.bpm.meta.transform.WorkitemInfo;
import com.vellelia.yes.bpm.service.cmd.LoadWorkitemInfoCmd;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.LoadOpt;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import org.json.JSONObject;

public class PureOpenWorkitemCmd extends DefaultServiceCmd {

	private long WID = -1;

	/**
	 * When onlyOpen is true, WorkitemInfo is not attached to the form in either branch of doCmd.
	 */
	private boolean onlyOpen = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.WID = TypeConvertor.toLong(args.get("WID"));
		this.onlyOpen = TypeConvertor.toBoolean(args.get("onlyOpen"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		LoadWorkitemInfoCmd cmd = new LoadWorkitemInfoCmd(WID);
		BPMContext bpmContext = new BPMContext(context);
		// The lookup returns a JSONObject, and the BPM context is committed right after it, before
		// any form is built.
		Object obj = cmd.doCmd(bpmContext);
		bpmContext.commit();
		WorkitemInfo workitemInfo = new WorkitemInfo();
		workitemInfo.fromJSON((JSONObject) obj);

		String formKey = workitemInfo.getFormKey();

		VE ve = context.getVE();
		MidVEHost veHost = new MidVEHost(context);

		IMetaFactory metaFactory = ve.getMetaFactory();

		Long OID = workitemInfo.getOID();
		// Any attachment type of 0 or more switches to the attachment's form key and OID; type -1,
		// for example, keeps the work item's own form key and OID.
		boolean existAttachment = (workitemInfo.getAttachmentType() >= 0);
		if (existAttachment) {
			OID = workitemInfo.getAttachmentOID();
			formKey = workitemInfo.getAttachmentPara();
			// This branch runs only for operate type 1 with a negative attachment OID, so instead
			// of loading a record it builds a new form with target 1 and NewOpt.
			if (workitemInfo.getAttachmentOperateType() == 1 && OID < 0) {

				IFormBuilderFactory factory = FormBuilderFactory.getInstance();
				IFormBuilder builder = factory.newBuilder();
				MetaForm metaForm = metaFactory.getMetaForm(formKey);

				builder.setTarget(1);
				builder.setMetaForm(metaForm);
				builder.setVEHost(veHost);
				builder.setFormSite(new FormSite());
				IForm empty_form = builder.newEmpty();
				if (!onlyOpen) {
					empty_form.setSysExpandValue("WorkitemInfo", workitemInfo);
				}
				// WorkitemView is set on every form in this branch, even when onlyOpen skips
				// WorkitemInfo.
				empty_form.setSysExpandValue("WorkitemView", "WorkitemView");
				empty_form.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(empty_form) }));

				Form form = (Form) builder.build(empty_form);
				Document doc = empty_form.getDocument();
				// The work item id is stored in the document's expand data under
				// RegisterAttachment after the build and before the document is serialized.
				doc.putExpandData("RegisterAttachment", this.WID);

				JSONObject json = new JSONObject();
				json.put("form", new JsonPolicyFactory(form, form).toJSON());
				json.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
				return json;
			}
		}

		// Reached with no attachment, or with an attachment that is not operate type 1 with a
		// negative OID; the chosen OID is loaded with operation state 0.
		MetaForm metaForm = metaFactory.getMetaForm(formKey);
		WebPureUIBuilder formBuilder = new WebPureUIBuilder();
		formBuilder.setVEHost(veHost);
		formBuilder.setMetaForm(metaForm);
		formBuilder.setFormSite(new FormSite());
		formBuilder.setOperationState(0);
		IImplForm empty_form = formBuilder.newEmpty();

		if (!onlyOpen) {
			empty_form.setSysExpandValue("WorkitemInfo", workitemInfo);
		}

		FilterMap fm = empty_form.getFilterMap();
		fm.setOID(OID);
		empty_form.setOptQueue(new OptQueue(new IOpt[] { new LoadOpt(empty_form) }));

		Form form = formBuilder.build(empty_form);

		JSONObject json = new JSONObject();
		json.put("form", new JsonPolicyFactory(form, form).toJSON());
		// A null document makes org.json's put leave out the "document" key.
		json.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return json;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureOpenWorkitemCmd();
	}

	@Override
	public String getCmd() {
		return "PureOpenWorkitem";
	}
}
