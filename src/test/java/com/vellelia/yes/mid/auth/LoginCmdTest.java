package com.vellelia.yes.mid.auth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A log-in through the server's Login command on the sample solution: with no licence file in the
 * work directory it ends at the licence check's own refusal, before any user is looked up.
 */
class LoginCmdTest {

	@Test
	void loginWithoutLicenceIsRefusedByTheLicenceCheck(@TempDir Path workDir) throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is read up front, so a failure to read the sample shows here rather than
		// inside the command.
		factory.getSolution();
		// Only the meta factory is used; the other members return null or do nothing.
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
		// An empty temporary folder, so there is no licence file. The path is stored with a
		// trailing separator.
		SvrInfo.setWorkDir(workDir.toString() + File.separator);
		// no dictionaries are read here
		DictCacheProxyFactory.setInstance(ctx -> null);
		DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", new DSNItem() {
			public int getDBType() {
				return 1;
			}
		}));

		LoginCmd cmd = new LoginCmd("admin", "secret", 1, -1L, -1L, "", "", "", 0, null);
		RuntimeException e = assertThrows(RuntimeException.class, () -> cmd.doCmd(context));

		// The expected message comes from the same string table lookup, so the check does not
		// depend on its wording or language.
		assertEquals(StringTable.getString(null, "", "InvalidLicense"), e.getMessage());
		// The static flag stays false when the licence check refuses.
		assertFalse(Counter.passed);
		// Resets the static instance so later tests do not get the null dictionary proxy.
		DictCacheProxyFactory.setInstance(null);
	}
}
