/*
 * Asserts the exact text of two check messages. The first test builds a meta factory over the
 * sample solution, a minimal IMidGlobalEnv, a MySql DSN and a DefaultContext. It then saves a new
 * Country document that has no code through ArchiveDBIOSaveImpl and expects a DictException. The
 * second parses a SELECT with a LIMIT inside its subquery and expects MDBNotSupportException from
 * SelectSqlInfoCheckLimit.
 */
package com.vellelia.yes.i18n;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.archive.document.io.ArchiveDBIOSaveImpl;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.mysqls.sql.MDBNotSupportException;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfoCheckLimit;
import com.vellelia.yes.tools.dic.exception.DictException;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.io.StringReader;
import java.net.URLClassLoader;

import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

import org.junit.jupiter.api.Test;

/**
 * The messages of two checks, as the zh-CN strings files beside their string tables word them: a
 * dictionary saved with an empty code (the archive's dictionary save, which checks no licence) and a
 * SQL with an inner LIMIT (the mysqls layer's limit check).
 */
class CheckMessagesTest {

	@Test
	void dictionaryWithEmptyCodeIsRefused() throws Throwable {
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is loaded before the factory is handed out, and Country is resolved from it
		// below.
		factory.getSolution();
		// Only getMetaFactory returns an object. The plugin class loader and both function maps
		// are null, and the version is empty.
		IMidGlobalEnv globalEnv = new IMidGlobalEnv() {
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

			public ExtMidFuncImplMap getExtMidFuncImplMap() {
				return null;
			}

			public String getVersion() {
				return "";
			}
		};
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		// The database type is parsed from the name "MySql".
		dsn.setDBType(DBType.parse("MySql"));
		// no dictionary is read on this path: the context gets no dictionary cache
		DictCacheProxyFactory.setInstance(ctx -> null);
		try {
			DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", dsn));
			MetaDataObject country = factory.getDataObject("Country");
			Document doc = DocumentUtil.newDocument(country);
			// The document gets an OID and is marked new, and its code stays empty, which is the
			// case the save refuses.
			doc.setOID(7001L);
			doc.setNew();
			DictException e = assertThrows(DictException.class, () -> new ArchiveDBIOSaveImpl(country).save(context, doc));
			assertEquals("字典的编号不能为空", e.getMessage());
		} finally {
			// The stub factory is cleared in finally, so it does not outlive this test even when
			// an assertion fails.
			DictCacheProxyFactory.setInstance(null);
		}
	}

	@Test
	void innerLimitIsRefused() throws Throwable {
		// Only the inner query has a LIMIT; the outer one has none.
		String sql = "SELECT t.OID FROM (SELECT OID FROM Customer LIMIT 1) t";
		Select select = (Select) new CCJSqlParserManager().parse(new StringReader(sql));
		MDBNotSupportException e = assertThrows(MDBNotSupportException.class,
				() -> new SelectSqlInfoCheckLimit(sql, select).checkLimit());
		// The message is four lines joined by newlines: a header with code MDB_027, the reason,
		// the SQL itself, and a closing line.
		assertEquals("不支持的SQL（MDB_027）\n只支持最外层查询的LIMIT\nSQL：" + sql + "\n系统错误", e.getMessage());
	}
}
