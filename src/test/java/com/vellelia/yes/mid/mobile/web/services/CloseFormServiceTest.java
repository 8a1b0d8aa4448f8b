package com.vellelia.yes.mid.mobile.web.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.init.ViewSystemInit;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilderTest;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The mobile tree's services after the program's start of the view layer (ViewSystemInit): the
 * sample Customer form, opened new by DealWithTreeEvent, is being edited, so CloseForm first asks
 * the client; the answer (DealWithEvent on the dialog) closes it.
 */
public class CloseFormServiceTest {

	@Test
	public void closesAFormBeingEditedOnceTheClientAnswers() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		// the new Customer's OID is taken from no database
		OIDAllocatorFactory.setInstance(ctx -> new OIDAllocator(ctx) {
			public long applyNewOID() {
				return 1001L;
			}
		});
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		// The client ID keys the mobile session view info read below.
		ve.getEnv().setClientID("client1");
		WebPureUIBuilderTest.administrator(ve);
		MetaFactory.setGlobalInstance(ve.getMetaFactory());
		// The view layer is started only after the environment is prepared and the global meta
		// factory is set.
		new ViewSystemInit().init();

		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		JSONArray opened = (JSONArray) new DealWithTreeEventService().process(new DefaultContext(ve), "", args);
		assertEquals("add", opened.getJSONObject(0).getString("cmd"));
		SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get("client1");
		// Only the new Customer form is open, so the first form in the iterator is that form.
		int formID = viewInfo.iteratorForm().next().getFormID();

		args = new StringHashMap<Object>();
		args.put("formID", formID);
		JSONArray changes = (JSONArray) new CloseFormService().process(new ViewContext(ve), "CloseForm", args);
		// an entity form open for editing is not closed at once: the client is asked first
		JSONObject ask = changes.getJSONObject(changes.length() - 1);
		assertEquals("dialog", ask.getString("cmd"));
		assertEquals(formID, ask.getInt("pFormID"));
		assertEquals(1, ask.getJSONObject("value").getInt("msgType"));
		// The form stays in the session until the client answers.
		assertNotNull(viewInfo.findForm(formID));

		// the client answers yes (option 0): the form closes and leaves the session
		args.put("isDialog", true);
		args.put("option", 0);
		new DealWithEventService().process(new ViewContext(ve), "", args);
		// The static factories are cleared once the services have run and before the final check.
		DictCacheProxyFactory.setInstance(null);
		OIDAllocatorFactory.setInstance(null);
		assertNull(viewInfo.findForm(formID));
	}
}
