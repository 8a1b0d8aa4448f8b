package com.vellelia.yes.mid.web.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.init.ViewSystemInit;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.ui.WebFormBuilderFactory;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilderTest;
import com.vellelia.yes.mid.web.viewcache.SessionViewInfo;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.IFormBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The web tree's ValueChanged service, after the program's start of the view layer
 * (ViewSystemInit), on the sample Customer form opened (and cached for its client) by the web
 * form builder: a new code typed into the Code editor comes back as the form's JSON difference.
 */
public class ValueChangedServiceTest {

	@Test
	public void answersTheChangedValueAsTheFormsDifference() throws Throwable {
		// This proxy stays set through the service call and is cleared only after it.
		DictCacheProxyFactory.setInstance(ctx -> null);
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		// The client ID keys both the session made by administrator and the view cache read back
		// below as "client1".
		ve.getEnv().setClientID("client1");
		WebPureUIBuilderTest.administrator(ve);
		// The sample's meta factory is made global before the view layer starts.
		MetaFactory.setGlobalInstance(ve.getMetaFactory());
		new ViewSystemInit().init();
		MidVEHost veHost = new MidVEHost(new DefaultContext(ve));
		veHost.setVE(ve);
		IFormBuilder builder = new WebFormBuilderFactory().newBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(ve.getMetaFactory().getMetaForm("Customer"));
		// The form is built through the web factory's builder, so it is cached for client1.
		Form form = (Form) builder.build(builder.newEmpty());
		// the opened form has gone to the client: its round is over
		((SessionViewInfo) SessionViewInfoContainerHolder.getInstance().get("client1")).batchUpdate();

		StringHashMap<Object> args = new StringHashMap<Object>();
		// The service finds the form by its ID, given as a string.
		args.put("formID", String.valueOf(form.getFormID()));
		args.put("controlKey", "Code");
		args.put("newValue", "C002");
		// This is a new view context over the same VE, not the context the form was built with.
		JSONArray changes = (JSONArray) new ValueChangedService().process(new ViewContext(ve), "ValueChanged", args);
		DictCacheProxyFactory.setInstance(null);
		assertEquals("C002", form.getDocument().get("Customer").getString("Code"));
		assertEquals(1, changes.length());
		JSONObject diff = changes.getJSONObject(0);
		assertEquals("diff", diff.getString("cmd"));
		assertEquals(form.getFormID(), diff.getInt("pFormID"));
		// The difference carries the form's body in the same shape as the full form JSON: the
		// first item's root panel, whose first item is the Code editor.
		JSONObject root = diff.getJSONObject("value").getJSONObject("body").getJSONArray("items").getJSONObject(0).getJSONObject("rootPanel");
		assertEquals("C002", root.getJSONArray("items").getJSONObject(0).getString("value"));
	}
}
