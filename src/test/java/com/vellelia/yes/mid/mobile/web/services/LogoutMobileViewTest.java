/*
 * Opens the sample Customer form for client1 through DealWithTreeEventService, then logs the
 * client out and checks that its mobile session view info is gone. The setup order matters: the
 * factories go in before the VE is built, then the administrator is set up, the global meta
 * factory is set and ViewSystemInit runs, and only then is the service called.
 */
package com.vellelia.yes.mid.mobile.web.services;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.auth.LoginUtil;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.init.ViewSystemInit;
import com.vellelia.yes.mid.oid.OIDAllocatorFactory;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.mid.web.ui.WebPureUIBuilderTest;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.document.OIDAllocator;

import org.junit.jupiter.api.Test;

/** Log-out (LoginUtil.removeSessionViewInfo) ends the forms a mobile service opened for the client. */
public class LogoutMobileViewTest {

	@Test
	public void logoutRemovesTheClientsMobileForms() throws Throwable {
		DictCacheProxyFactory.setInstance(ctx -> null);
		// Every new OID is 1001, so opening a new form needs no database.
		OIDAllocatorFactory.setInstance(ctx -> new OIDAllocator(ctx) {
			public long applyNewOID() {
				return 1001L;
			}
		});
		MidVE ve = UIJSONHandlerMapTest.sampleVE();
		ve.getEnv().setClientID("client1");
		WebPureUIBuilderTest.administrator(ve);
		MetaFactory.setGlobalInstance(ve.getMetaFactory());
		new ViewSystemInit().init();

		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", "Customer");
		new DealWithTreeEventService().process(new DefaultContext(ve), "", args);
		// The factories are reset as soon as the form is open; the checks that follow use only the
		// session container.
		DictCacheProxyFactory.setInstance(null);
		OIDAllocatorFactory.setInstance(null);
		// Opening the form is what created client1's entry in the mobile session container.
		assertNotNull(SessionViewInfoContainerHolder.getMobileInstance().get("client1"));

		LoginUtil.removeSessionViewInfo("client1");
		assertNull(SessionViewInfoContainerHolder.getMobileInstance().get("client1"));
	}
}
