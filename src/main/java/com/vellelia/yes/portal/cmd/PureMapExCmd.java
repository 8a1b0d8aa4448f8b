/*
 * Pushes a saved source document forward into a new target form. doCmd asks the data-map service
 * proxy to map the source OID through mapKey on the server side. A null result is reported as a
 * MapViewException. Otherwise it builds the target form with a NewOpt queue, replaces the form's
 * document with the mapped one, and shows it. The reply holds the form JSON and the document JSON.
 */
package com.vellelia.yes.portal.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.datamap.MapViewException;
import com.vellelia.yes.datamap.i18n.StringTable;
import com.vellelia.yes.datamap.serviceproxy.DataMapServiceProxyFactory;
import com.vellelia.yes.datamap.serviceproxy.IDataMapServiceProxy;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.view.opt.NewOpt;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.FormBuilderFactory;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.IFormBuilder;
import com.vellelia.yigo.view.opt.IOpt;
import com.vellelia.yigo.view.opt.OptQueue;

import org.json.JSONObject;

/**
 * 下推
 *
 */
public class PureMapExCmd extends DefaultServiceCmd {

	private String mapKey = "";
	private String formKey = "";
	/**
	 * Stays -1 unless dealArguments converts the "srcOID" argument; the value is passed straight
	 * to mapInMid.
	 */
	private long srcOID = -1;

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		this.mapKey = (String) params.get("mapKey");
		this.formKey = (String) params.get("formKey");
		this.srcOID = TypeConvertor.toLong(params.get("srcOID"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		MidVE ve = context.getVE();
		IMetaFactory factory = ve.getMetaFactory();
		MidVEHost veHost = new MidVEHost(context);
		IDataMapServiceProxy serviceProxy = DataMapServiceProxyFactory.getInstance().newServiceProxy(context.getVE());
		// The mapping reads the source by OID on the server, so the request carries no source
		// document.
		Document tgtDocument = serviceProxy.mapInMid(this.mapKey, this.srcOID);
		if (tgtDocument != null) {
			IForm tgtForm = null;

			// The builder comes from FormBuilderFactory; the cast on build's result assumes that
			// factory yields Form instances.
			IFormBuilder builder = FormBuilderFactory.getInstance().newBuilder();
			MetaForm metaForm = factory.getMetaForm(this.formKey);
			builder.setTarget(1);
			builder.setMetaForm(metaForm);
			builder.setVEHost(veHost);
			builder.setFormSite(new FormSite());
			tgtForm = builder.newEmpty();
			tgtForm.setOptQueue(new OptQueue(new IOpt[] { new NewOpt(tgtForm) }));

			Form form = (Form) builder.build(tgtForm);
			// The mapped document replaces the one the NewOpt created during build.
			form.setDocument(tgtDocument);
			form.resetUIStatus(7);

			form.showDocument();
			JSONObject result = new JSONObject();

			result.put("form", (new JsonPolicyFactory(form, form)).toJSON());
			result.put("document", form.getDocument() == null ? null : form.getDocument().toJSON());

			return result;
		} else {
			// A null mapping result ends the call with MAP_ROW_ZERO and the "MapRowZero" message
			// from the string table, formatted with no arguments.
			throw new MapViewException(MapViewException.MAP_ROW_ZERO,
					SimpleStringFormat.format(StringTable.getString(null, "", "MapRowZero"), new Object[0]));
		}

	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new PureMapExCmd();
	}

	@Override
	public String getCmd() {
		return "PureMapEx";
	}

}
