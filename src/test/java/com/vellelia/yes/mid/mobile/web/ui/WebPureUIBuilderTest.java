/*
 * Builds the sample Customer form with WebPureUIBuilder, the way the mobile LoadForm service does,
 * and turns it into JSON with JsonPolicyFactory. It then checks the top of the component tree. The
 * builder gets a MidVEHost wrapping the context's VE, an empty FormSite and the Customer meta
 * form, and these must all be set before build is called.
 */
package com.vellelia.yes.mid.mobile.web.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.mobile.web.jsonfactory.policy.JsonPolicyFactory;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The sample Customer form opened through the mobile tree as its LoadForm service does: built by
 * the mobile UI builder and turned into JSON with its components (the document comes apart).
 */
public class WebPureUIBuilderTest {

	@Test
	public void opensTheSampleForm() throws Throwable {
		// The dictionary cache and dictionary handler factories and the global meta factory are
		// process-wide, and they are set before the context and form are built.
		DictCacheProxyFactory.setInstance(ctx -> null);
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());
		DefaultContext context = new DefaultContext(UIJSONHandlerMapTest.sampleVE());
		MetaFactory.setGlobalInstance(context.getVE().getMetaFactory());
		MidVEHost veHost = new MidVEHost(context);
		veHost.setVE(context.getVE());
		WebPureUIBuilder builder = new WebPureUIBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(context.getVE().getMetaFactory().getMetaForm("Customer"));
		// The form is built on the builder's own new empty form.
		Form form = builder.build(builder.newEmpty());
		JSONObject json = new JsonPolicyFactory(form, form).toJSON();
		// The factory is reset right after the JSON is produced; the assertions only read the
		// JSON.
		DictCacheProxyFactory.setInstance(null);
		assertEquals("Customer", json.getString("key"));
		// The root panel sits at body.items[0].rootPanel.
		JSONObject root = json.getJSONObject("body").getJSONArray("items").getJSONObject(0).getJSONObject("rootPanel");
		assertEquals("gridlayoutpanel", root.getString("tagName"));
		JSONArray items = root.getJSONArray("items");
		// The root grid layout holds three components in order: a text editor bound to Code, a
		// dictionary, and a grid.
		assertEquals(3, items.length());
		assertEquals("texteditor", items.getJSONObject(0).getString("tagName"));
		assertEquals("Code", items.getJSONObject(0).getJSONObject("metaObj").getString("columnKey"));
		assertEquals("dict", items.getJSONObject(1).getString("tagName"));
		assertEquals("grid", items.getJSONObject(2).getString("tagName"));
	}
}
