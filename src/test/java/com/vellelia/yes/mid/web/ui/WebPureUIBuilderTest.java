package com.vellelia.yes.mid.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.dev.runmode.cache.SimpleCacheFactory;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.auth.cache.simple.SimpleSessionInfoProvider;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.rights.MidRightsProviderFactory;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.tools.cache.CacheFactory;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.handler.DictHandlerFactory;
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

	/**
	 * The rights as the server's start gives them (its provider of the view layer's rights, its caches and
	 * session store) to the administrator, whose session for the VE's client is put in place as the log-in puts
	 * it (the log-in itself ends at the licence check).
	 */
	public static void administrator(MidVE ve) {
		// These factories are set on their classes, so they stay in place for the rest of the run.
		RightsProviderFactory.setInstance(new MidRightsProviderFactory());
		CacheFactory.setInstance(new SimpleCacheFactory());
		SessionCacheFactory.setInstance(new SimpleCacheFactory());
		SimpleSessionInfoProvider sessions = new SimpleSessionInfoProvider();
		SessionInfoProviderHolder.setSimpleInstance(sessions);
		// The session is keyed by the VE's client ID, so that ID must be set before this call.
		SessionInfo session = new SessionInfo();
		session.setClientID(ve.getEnv().getClientID());
		session.setOperatorID(21L);
		session.setMode(1);
		sessions.getSessionInfoMap().put(session.getClientID(), session);
		// The environment's user and mode agree with the session's operator 21 and mode 1.
		ve.getEnv().setUserID(21L);
		ve.getEnv().setMode(1);
	}

	@Test
	public void opensTheSampleForm() throws Throwable {
		// This proxy is cleared again once the JSON is made.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		ve.getEnv().setClientID("client1");
		administrator(ve);
		DefaultContext context = new DefaultContext(ve);
		// The sample's meta factory is made global before the form is built.
		MetaFactory.setGlobalInstance(context.getVE().getMetaFactory());
		MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm("Customer");
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(metaForm);
		Form form = builder.build(builder.newEmpty());
		// The new document has to exist before its head table is read.
		form.newDocument();
		// The new document's head table holds its one row; the value shown comes from it.
		DataTable table = form.getDocument().get("Customer");
		table.setString("Code", "C001");
		// The code is set before showDocument, so the editor shows C001.
		form.showDocument();
		JSONObject json = new JsonPolicyFactory(form, form).toJSON();
		DictCacheProxyFactory.setInstance(null);
		assertEquals("Customer", json.getString("key"));
		JSONObject root = json.getJSONObject("body").getJSONArray("items").getJSONObject(0).getJSONObject("rootPanel");
		assertEquals("Main", root.getJSONObject("metaObj").getString("key"));
		JSONArray items = root.getJSONArray("items");
		// There are three components, in order: the Code text editor, a dictionary and a grid.
		assertEquals(3, items.length());
		JSONObject code = items.getJSONObject(0);
		assertEquals("texteditor", code.getString("tagName"));
		assertEquals("Code", code.getJSONObject("metaObj").getString("columnKey"));
		assertEquals("C001", code.getString("value"));
		assertEquals("dict", items.getJSONObject(1).getString("tagName"));
		assertEquals("grid", items.getJSONObject(2).getString("tagName"));
	}
}
