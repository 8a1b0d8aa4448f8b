/*
 * Calls DefaultResultSetConversion.convert directly on the head table of a new Customer document.
 * The test first loads the sample solution's metadata, builds a minimal global environment and
 * context, and sets an empty temporary folder as SvrInfo's work directory. The call must throw a
 * RuntimeException carrying the string table's InvalidLicense text and leave Counter.passed false.
 */
package com.vellelia.yes.mid.io;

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
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every table a document load reads goes through this conversion: with no licence file in the
 * work directory the load of the sample's Customer ends at its licence check, with the code's own
 * refusal.
 */
class DefaultResultSetConversionTest {

	@Test
	void tableLoadWithoutLicenceIsRefusedByTheLicenceCheck(@TempDir Path workDir) throws Throwable {
		// The sample solution's folder is found through the test class path, so the test needs no
		// absolute path.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is loaded here, before the Customer data object is read from the same
		// factory.
		factory.getSolution();
		// Only getMetaFactory returns a value; the other members return null or do nothing.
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
		// The work directory ends in a separator, and the fresh TempDir holds no licence file,
		// which is the case under test.
		SvrInfo.setWorkDir(workDir.toString() + File.separator);
		// no dictionary is read on this path: the context gets no dictionary cache
		DictCacheProxyFactory.setInstance(ctx -> null);
		// The DSN item answers only getDBType, with 1.
		DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", new DSNItem() {
			public int getDBType() {
				return 1;
			}
		}));
		MetaDataObject customer = factory.getDataObject("Customer");
		Document document = new Document(customer, 1L);
		DataTable head = document.get("Customer");

		RuntimeException e = assertThrows(RuntimeException.class, () -> new DefaultResultSetConversion().convert(context,
				document, head, null, new ArrayList<String>(), -1, customer.getMainTable()));

		// The message is compared with the string table's own InvalidLicense entry, so the check
		// follows that text rather than a copied literal.
		assertEquals(StringTable.getString(null, "", "InvalidLicense"), e.getMessage());
		assertFalse(Counter.passed);
		// Clears the global dictionary cache factory set above so that later tests start without
		// it.
		DictCacheProxyFactory.setInstance(null);
	}
}
