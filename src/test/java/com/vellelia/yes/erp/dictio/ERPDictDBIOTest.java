/*
 * Each test gets a fresh empty Country table, the sample solution with a cached TLeft column added
 * to Country's main table, and a context built from a global environment, a DSN and a dictionary
 * cache factory that yields null. The test saves two countries through DocSave, with TLeft values
 * that run opposite to their OIDs, and commits. It then reads them back through the IO that
 * ERPDictIOFactory creates. tearDown closes the context's DB manager and clears the global cache
 * factory, so other tests do not inherit the lambda.
 */
package com.vellelia.yes.erp.dictio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.io.doc.DocSave;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.dict.io.IDictIO;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The ERP dictionary IO that ERPDictIOFactory gives the sample's Country reads all items through
 * the dictionary policy from the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD) and returns them in tree-left order, not in the
 * order the rows were read. The Country here gets a cached TLeft column.
 */
class ERPDictDBIOTest {

	private static String setting(String name, String dflt) {
		// A system property takes precedence over an environment variable of the same name; an
		// empty value counts as missing and falls back to the default.
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The direct JDBC setup below and the DSN of the context both use this URL and the same user
	 * and password, so they reach the same database.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private final String user = setting("YES_DB_USER", "yes");
	private final String password = setting("YES_DB_PASSWORD", "yes");
	private DefaultMetaFactory factory;
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			// Dropping first gives each run an empty table, whatever an earlier run left behind;
			// the columns cover every field saveCountry sets.
			st.execute("DROP TABLE IF EXISTS Country");
			st.execute("CREATE TABLE Country (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT, DVERID INT,"
					+ " Code VARCHAR(50), Name VARCHAR(100), Enable INT, NodeType INT, ParentID BIGINT, TLeft INT,"
					+ " MapCount INT, Slock INT)");
		}
		// Resolves the sample solution folder from the test classpath resource; getSolution loads
		// it before the Country meta is changed.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// Appends TLeft to the main table of the loaded Country meta, matching the TLeft column
		// that the CREATE TABLE above already holds.
		MetaColumn tLeft = new MetaColumn();
		tLeft.setKey("TLeft");
		tLeft.setDataType(1001);
		tLeft.setCache(true);
		factory.getDataObject("Country").getMainTable().add(tLeft);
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
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		// DSNFactory and DictCacheProxyFactory are static instances; the lambda makes every
		// context get a null dictionary cache proxy.
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		context = new DefaultContext(new MidVE(globalEnv, "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		context.getDBManager().close();
		// Only the dictionary cache factory is reset; the DSN factory set in setUp stays in place.
		DictCacheProxyFactory.setInstance(null);
	}

	/**
	 * Saves one Country as a new document through DocSave on the test context, so the row is
	 * written in that context's transaction and is kept only once the test commits.
	 */
	private void saveCountry(MetaDataObject country, long oid, String code, int tLeft) throws Throwable {
		Document doc = DocumentUtil.newDocument(country);
		doc.setOID(oid);
		doc.setNew();
		DataTable head = doc.get("Country");
		head.setObject("OID", oid);
		head.setObject("SOID", oid);
		head.setObject("VERID", 0);
		head.setObject("DVERID", 0);
		head.setObject("Code", code);
		head.setObject("Name", code);
		head.setObject("Enable", 1);
		head.setObject("NodeType", 0);
		head.setObject("ParentID", 0L);
		head.setObject("TLeft", tLeft);
		new DocSave(doc, null, country).save(context);
	}

	@Test
	void allItemsComeInTreeLeftOrder() throws Throwable {
		MetaDataObject country = factory.getDataObject("Country");
		// DE gets the smaller OID but TLeft 6, FR the larger OID but TLeft 2, so the expected
		// order of FR first and DE second can only come from sorting by TLeft, not by OID or by
		// insertion.
		saveCountry(country, 3001L, "DE", 6);
		saveCountry(country, 3002L, "FR", 2);
		context.getDBManager().commit();

		IDictIO io = new ERPDictIOFactory().createDictIO(context.getVE(), "Country");
		assertTrue(io instanceof ERPDictDBIO);
		List<Item> items = io.getAllItems(context, "Country", null, 7, true);
		assertEquals(2, items.size());
		assertEquals(3002L, items.get(0).getID());
		assertEquals(3001L, items.get(1).getID());
	}
}
