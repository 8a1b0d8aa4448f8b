/*
 * Opens an existing detail row DOID in the form named by detailFormKey and returns the form and
 * its document as JSON under "PureOpenDetail". dealArguments must run first, because doCmd reads
 * only the fields it fills. doCmd builds the empty form through the shared builder factory with
 * target 2 and binds its filter map to OID. Before building, it queues LoadDetailOpt, followed by
 * EditOpt when doEdit is set. The form returned by build is the one that is serialized.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.opt.EditOpt;
import com.vellelia.yes.view.opt.LoadDetailOpt;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.ve.IVEHost;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.model.IFormBuilderFactory;
import com.vellelia.yigo.view.model.base.ImplParas;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import org.json.JSONObject;

public class PureOpenDetailCmd extends DefaultServiceCmd {

	/**
	 * OID goes into the form's filter map, while DOID is handed to LoadDetailOpt as the row to
	 * load.
	 */
	private long OID = -1;

	private long DOID = -1;

	private String detailFormKey = null;

	/**
	 * inGrid and doEdit keep false unless their argument keys are present in the request.
	 */
	private boolean inGrid = false;

	private boolean doEdit = false;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.OID = TypeConvertor.toLong(args.get("OID"));
		this.DOID = TypeConvertor.toLong(args.get("DOID"));
		this.detailFormKey = TypeConvertor.toString(args.get("detailFormKey"));
		if (args.containsKey("inGrid")) {
			this.inGrid = TypeConvertor.toBoolean(args.get("inGrid"));
		}
		if (args.containsKey("doEdit")) {
			this.doEdit = TypeConvertor.toBoolean(args.get("doEdit"));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		IVEHost veHost = new MidVEHost(context);
		int target = 2;

		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(detailFormKey);

		IFormBuilderFactory builderFactory = FormBuilderFactory.getInstance();
		IFormBuilder formBuilder = builderFactory.newBuilder();
		formBuilder.setVEHost(veHost);
		formBuilder.setTarget(target);
		formBuilder.setFormSite(new FormSite());
		formBuilder.setMetaForm(metaForm);

		IImplForm form_empty = (IImplForm) formBuilder.newEmpty();

		ImplParas implParas = form_empty.getImplParas();
		// With inGrid false the form is standalone; with inGrid true it is not.
		implParas.setStandalone(!inGrid);

		FilterMap fm = form_empty.getFilterMap();
		fm.setType(2);
		fm.setOID(OID);

		OptQueue opts = null;
		// With doEdit true, EditOpt is placed after LoadDetailOpt in the queue's array; with
		// doEdit false, only LoadDetailOpt is queued.
		if (this.doEdit) {
			opts = new OptQueue(new IOpt[] { new LoadDetailOpt(form_empty, DOID), new EditOpt(form_empty) });
		} else {
			opts = new OptQueue(new IOpt[] { new LoadDetailOpt(form_empty, DOID)});
		}
		form_empty.setOptQueue(opts);

		// Unlike PureNewDetailCmd, this uses the object returned by build, cast to Form for
		// JsonPolicyFactory.
		Form form = (Form) formBuilder.build(form_empty);

		JSONObject obj = new JSONObject();
		obj.put("form", new JsonPolicyFactory(form, form).toJSON());
		// A null document makes org.json's put omit the "document" key.
		obj.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());
		return obj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureOpenDetailCmd();
	}

	@Override
	public String getCmd() {
		return "PureOpenDetail";
	}
}
