package com.vellelia.yes.mid.mobile.web.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.MidVEHost;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.control.dialog.MidDialogFactory;
import com.vellelia.yes.mid.mobile.web.form.component.control.handler.MidDictHandlerFactory;
import com.vellelia.yes.mid.mobile.web.ui.WebFormBuilderFactory;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfoContainer;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilderTest;
import com.vellelia.yes.tools.rights.RightsProviderFactory;
import com.vellelia.yes.view.handler.DictHandlerFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.view.model.FormSite;
import com.vellelia.yigo.view.model.component.dialog.DialogFactory;
import com.vellelia.yigo.view.model.IFormBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The mobile tree's CloseForm service on the sample Customer form opened (and cached for its
 * client) by the mobile form builder: an entity form open for editing asks before it closes.
 */
public class CloseFormServiceTest {

	@Test
	public void asksBeforeClosingAFormBeingEdited() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		DictHandlerFactory.setInstance(new MidDictHandlerFactory());
		RightsProviderFactory.setInstance(v -> WebPureUIBuilderTest.allRights());
		SessionViewInfoContainerHolder.setInstance(new SessionViewInfoContainer());
		DialogFactory.setInstance(new MidDialogFactory());
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		ve.getEnv().setClientID("client1");
		MetaFactory.setGlobalInstance(ve.getMetaFactory());
		MidVEHost veHost = new MidVEHost(new DefaultContext(ve));
		veHost.setVE(ve);
		IFormBuilder builder = new WebFormBuilderFactory().newBuilder();
		builder.setVEHost(veHost);
		builder.setFormSite(new FormSite());
		builder.setMetaForm(ve.getMetaFactory().getMetaForm("Customer"));
		Form form = (Form) builder.build(builder.newEmpty());
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getInstance().get("client1");
		viewInfo.batchUpdate();

		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formID", form.getFormID());
		JSONArray changes = (JSONArray) new CloseFormService().process(new ViewContext(ve), "CloseForm", args);
		DictCacheProxyFactory.setInstance(null);
		// an entity form open for editing is not closed at once: the client is asked first
		JSONObject ask = changes.getJSONObject(changes.length() - 1);
		assertEquals("dialog", ask.getString("cmd"));
		assertEquals(form.getFormID(), ask.getInt("pFormID"));
		assertEquals(1, ask.getJSONObject("value").getInt("msgType"));
		assertSame(form, viewInfo.findForm(form.getFormID()).getForm());
	}
}
