/*
 * Builds a new detail-row form for record OID and returns it as JSON under the "PureNewDetail"
 * command. dealArguments must run before doCmd, because doCmd reads only the fields that
 * dealArguments fills. doCmd loads the metadata named by detailFormKey and creates an empty form
 * through the shared builder factory. It points the form's filter map at OID, queues a single
 * NewDetailOpt carrying OID, VERID and DVERID, builds the form in place and serializes both the
 * form and its document.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.view.opt.NewDetailOpt;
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

public class PureNewDetailCmd extends DefaultServiceCmd {
	/**
	 * dealArguments always overwrites OID, VERID, DVERID and detailFormKey, so these defaults
	 * matter only if doCmd runs without it.
	 */
	private long OID = -1;

	private int VERID = 0;

	private int DVERID = 0;

	private String detailFormKey = null;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.OID = TypeConvertor.toLong(args.get("OID"));
		this.VERID = TypeConvertor.toInteger(args.get("VERID"));
		this.DVERID = TypeConvertor.toInteger(args.get("DVERID"));
		this.detailFormKey = TypeConvertor.toString(args.get("detailFormKey"));
		// inGrid is read only when its key is present; otherwise it stays false and doCmd marks
		// the form standalone.
		if (args.containsKey("inGrid"))
			this.inGrid = TypeConvertor.toBoolean(args.get("inGrid"));
	}

	private boolean inGrid = false;

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		VE ve = context.getVE();
		IVEHost veHost = new MidVEHost(context);
		int target = 2;

		IMetaFactory metaFactory = ve.getMetaFactory();
		MetaForm metaForm = metaFactory.getMetaForm(detailFormKey);

		IFormBuilderFactory builderFactory = FormBuilderFactory.getInstance();
		IFormBuilder builder = builderFactory.newBuilder();
		builder.setTarget(target);
		builder.setMetaForm(metaForm);
		FormSite formSite = new FormSite();
		builder.setFormSite(formSite);
		builder.setVEHost(veHost);

		// This empty form is configured, built in place and serialized; the value returned by
		// build is not used.
		Form form_empty = (Form) builder.newEmpty();
		FilterMap fm = form_empty.getFilterMap();
		fm.setType(2);
		fm.setOID(OID);

		ImplParas implParas = form_empty.getImplParas();
		// Standalone is the inverse of inGrid, so a request with inGrid true yields a
		// non-standalone form.
		implParas.setStandalone(!inGrid);

		// The queue holds only NewDetailOpt, created with the same OID that was just set on the
		// filter map.
		form_empty.setOptQueue(new OptQueue(new IOpt[] { new NewDetailOpt(form_empty, OID, VERID, DVERID) }));

		builder.build(form_empty);

		JSONObject obj = new JSONObject();
		obj.put("form", new JsonPolicyFactory(form_empty, form_empty).toJSON());
		// When the form has no document, null is passed to put, which in org.json leaves the
		// "document" key out of the response.
		obj.put("document", form_empty.getDocument() == null ? null : form_empty.getDocument().toJSON());

		return obj;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureNewDetailCmd();
	}

	@Override
	public String getCmd() {
		return "PureNewDetail";
	}
}
