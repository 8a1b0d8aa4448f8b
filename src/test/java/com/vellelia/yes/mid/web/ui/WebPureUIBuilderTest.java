package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.struct.rights.CustomRights;
import com.vellelia.yes.struct.rights.DataObjectRights;
import com.vellelia.yes.struct.rights.DictRights;
import com.vellelia.yes.struct.rights.EntryRights;
import com.vellelia.yes.struct.rights.ExServiceRights;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.struct.rights.NamedSqlRights;
import com.vellelia.yes.tools.rights.IRightsProvider;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

public class WebPureUIBuilderTest {

	/** The form rights a logged-in user with every right gets. */
	static IRightsProvider allRights() {
		return new IRightsProvider() {
			public FormRights getFormRights(String key, Document doc, long workitemID) {
				FormRights rights = new FormRights(key);
				rights.setAllVisibleRights();
				rights.setAllEnableRights();
				rights.setAllOptRights(true);
				return rights;
			}
			public DictRights getDictRights(String key) { return null; }
			public DataObjectRights getDataObjectRights(String key) { return null; }
			public EntryRights getEntryRights() { return null; }
			public CustomRights getCustomRights() { return null; }
			public ExServiceRights getExServiceRights() { return null; }
			public NamedSqlRights getNamedSqlRights() { return null; }
			public void clearAll() { }
		};
	}

	@Test
	public void opensTheSampleForm() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());
		RightsProviderFactory.setInstance(ve -> allRights());
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		MetaFactory.setGlobalInstance(context.getVE().getMetaFactory());
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm("Customer");
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		Form form = builder.build(builder.newEmpty());
		form.newDocument();
		DataTable table = form.getDocument().get("Customer");
		table.append();
		table.setString("Code", "C001");
		form.showDocument();
		JSONObject json = new JsonPolicyFactory(form, form).toJSON();
		DictCacheProxyFactory.setInstance(null);
		System.out.println(json.toString(1));
	}
}
