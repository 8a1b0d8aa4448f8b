package com.vellelia.yes.mid.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The sample Customer form opened through the web tree: built by the web UI builder, a new document
 * shown in it, and the form's JSON holding its components and the document's value.
 */
public class WebPureUIBuilderTest {

	/** The form rights a logged-in user with every right gets. */
	public static IRightsProvider allRights() {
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
		// The new document's head table holds its one row; the value shown comes from it.
		DataTable table = form.getDocument().get("Customer");
		table.setString("Code", "C001");
		form.showDocument();
		JSONObject json = new JsonPolicyFactory(form, form).toJSON();
		DictCacheProxyFactory.setInstance(null);
		assertEquals("Customer", json.getString("key"));
		JSONObject root = json.getJSONObject("body").getJSONArray("items").getJSONObject(0).getJSONObject("rootPanel");
		assertEquals("Main", root.getJSONObject("metaObj").getString("key"));
		JSONArray items = root.getJSONArray("items");
		assertEquals(3, items.length());
		JSONObject code = items.getJSONObject(0);
		assertEquals("texteditor", code.getString("tagName"));
		assertEquals("Code", code.getJSONObject("metaObj").getString("columnKey"));
		assertEquals("C001", code.getString("value"));
		assertEquals("dict", items.getJSONObject(1).getString("tagName"));
		assertEquals("grid", items.getJSONObject(2).getString("tagName"));
	}
}
