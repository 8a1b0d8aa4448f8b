/*
 * Builds a context over the sample solution with a DSN that overrides only the DB type, and
 * replaces two global instances, restoring both in finally. The dictionary cache factory is
 * replaced by a proxy that answers only Operator lookups, and the global meta factory by the
 * sample's. Two LockItems on the same Customer OID and number, but with different sessions and
 * documents, go through LockManage.addLock and unLock. An empty string from addLock means the lock
 * was granted, and any other text is the refusal.
 */
package com.vellelia.yes.erp.lock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dict.IDictCacheProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictCacheProxy;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.dict.Item;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLClassLoader;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * A business lock (the server's lock store, as the legacy lock service keeps it) on a document of
 * the sample Customer form: the first owner takes it, a second owner is refused with the holder's
 * name, and gets it once the first owner lets it go.
 */
class LockManageTest {

	/**
	 * Builds a write lock on Customer OID 1001 owned by the given session, document and user id;
	 * the number goes into both the owner context and the lock's caption, so two locks made with
	 * the same number collide on the same OID.
	 */
	private static LockItem lock(String session, String document, long user, String number) {
		ActiveFormContext owner = new ActiveFormContext(1L, session, "", document, user, "Customer", new Date(), number);
		return new LockItem(owner, "Customer", "Customer", new Long[] { 1001L }, LockItem.lockMode_Write, "Customer " + number);
	}

	@Test
	void lockOnADocumentIsRefusedToASecondOwner() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		IGlobalEnv globalEnv = new IGlobalEnv() {
			public DefaultMetaFactory getMetaFactory() {
				return factory;
			}

			public URLClassLoader getPluginsClassLoader() {
				return null;
			}

			public ExtReportFuncImplMap getExtReportFuncImplMap() {
				return null;
			}

			public void unload() {
			}
		};
		// the operators' dictionary: each operator's name
		IDictCacheProxy operators = (IDictCacheProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDictCacheProxy.class }, (proxy, method, args) -> {
					// Any call other than getItem("Operator", id) throws, so an unexpected
					// dictionary lookup fails the test instead of quietly getting null.
					if (method.getName().equals("getItem") && args.length == 2 && "Operator".equals(args[0])) {
						long id = (Long) args[1];
						return new Item("Operator", id) {
							@Override
							public Object getValue(String expression) {
								// The Name of an operator is "User" followed by its id, so user 21
								// yields User21, the text the refusal check expects at its start.
								return "Name".equals(expression) ? "User" + getID() : null;
							}
						};
					}
					throw new UnsupportedOperationException(method.getName());
				});
		// Both global instances are saved before they are replaced, so finally can put them back.
		IDictCacheProxyFactory dictFactory = DictCacheProxyFactory.getInstance();
		IMetaFactory global = MetaFactory.getGlobalInstance();
		DictCacheProxyFactory.setInstance(c -> operators);
		MetaFactory.setGlobalInstance(factory);
		try {
			DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", new DSNItem() {
				public int getDBType() {
					return 4;
				}
			}));
			LockItem first = lock("session-1", "doc-1", 21L, "C001");
			LockItem second = lock("session-2", "doc-2", 22L, "C001");

			assertEquals("", LockManage.addLock(context, first));
			String refusal = LockManage.addLock(context, second);
			// The refusal names the holder, user 21 of the first lock, not the requester.
			assertTrue(refusal.startsWith("User21正在操作Customer"), refusal);

			// Releasing with the first lock's session, document, form, OIDs and mode reports true,
			// and the second owner's retry is then granted.
			assertTrue(LockManage.unLock("session-1", "doc-1", "Customer", new Long[] { 1001L }, LockItem.lockMode_Write));
			assertEquals("", LockManage.addLock(context, second));
		} finally {
			// Removes whatever the second session holds, so no lock stays in the server store for
			// other tests.
			LockManage.unLock("session-2", "doc-2");
			MetaFactory.setGlobalInstance(global);
			DictCacheProxyFactory.setInstance(dictFactory);
		}
	}
}
