/*
 * Rebuilds a form on the server from document JSON sent by the client and returns the built form
 * as JSON, through ReloadGridByFilter, the single command of the PureGridOpt service. The command
 * object first gets its arguments through dealArguments and keeps them in fields. Then doCmd loads
 * the form metadata, fills a Document from the JSON, builds an empty form, attaches and shows the
 * document, and finally applies one field value before serializing.
 */
package com.vellelia.yes.portal.service;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilder;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.FormSite;

import java.util.HashMap;

import org.json.JSONObject;

public class PureGridOptService extends GeneralService<DefaultContext> {

	/**
	 * Command prototypes keyed by command name, shared by every instance and filled once when the
	 * class loads.
	 */
	private static HashMap<String, IServiceCmd<?>> prototype = null;

	static {
		prototype = new HashMap<String, IServiceCmd<?>>();
		initPrototype(prototype, new PureGridOptService());
	}

	@Override
	public String getServiceName() {
		return "PureGridOpt";
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new PureGridOptService();
	}

	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmd) {
		// Lookup is by exact command name; a name missing from the map yields null because
		// HashMap.get returns null.
		return (IServiceCmd<DefaultContext>) prototype.get(cmd);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		return new Object[][] { 
			{ "ReloadGridByFilter", new ReloadGridByFilterImpl() } };
	}

	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	
	private class ReloadGridByFilterImpl extends DefaultServiceCmd {
		private String formKey = null;
		private JSONObject docJson = null;
		private String dependencyField = "";
		private Object dependencyFieldValue = null;
		
		@Override
		public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
			this.formKey = (String) arguments.get("formKey");
			// The document argument is converted to text and parsed; text that is not a JSON
			// object makes the JSONObject constructor throw.
			this.docJson = new JSONObject(TypeConvertor.toString(arguments.get("document")));
			this.dependencyField = (String) arguments.get("dependencyField");
			this.dependencyFieldValue = arguments.get("dependencyFieldValue");
		}

		@Override
		public Object doCmd(DefaultContext context) throws Throwable {
			MidVEHost veHost = new MidVEHost(context);
			IMetaFactory metaFactory = context.getVE().getMetaFactory();
			
			MetaForm metaForm = metaFactory.getMetaForm(this.formKey);
			MetaDataObject metaDataObject = metaForm.getDataSource().getDataObject();
					
			// The OID falls back to -1 when the JSON has no usable oid, and the new Document is
			// bound to the form's data object before fromJSON fills it.
			long OID = JSONHelper.readFromJSON(this.docJson, "oid", -1);
			Document document = new Document(metaDataObject, OID);
			document.fromJSON(this.docJson);
			
			WebPureUIBuilder builder = new WebPureUIBuilder();
			// The builder gets a fresh FormSite, no container, no parent form and operation state
			// 0.
			builder.setVEHost(veHost);
			builder.setFormSite(new FormSite());
			builder.setMetaForm(metaForm);
			builder.setContainer(null);
			builder.setParentForm(null);
			builder.setOperationState(0);

			Form form = builder.newEmpty();
			form = builder.build(form);

			form.setDocument(document);
			
			form.showDocument();

			// The dependency field is set only after the document is shown, so the form is left
			// holding this value rather than the document's.
			form.setValue(dependencyField, dependencyFieldValue, true);
			
			JSONObject result = new JSONObject();
			
			// The built form is passed as both arguments to JsonPolicyFactory, and its JSON goes
			// under the key form.
			result.put("form", new JsonPolicyFactory(form, form).toJSON());
			
			return result;
		}

		@Override
		public IServiceCmd<DefaultContext> newInstance() {
			return new ReloadGridByFilterImpl();
		}

		@Override
		public String getCmd() {
			return "ReloadGridByFilter";
		}
	}
}
