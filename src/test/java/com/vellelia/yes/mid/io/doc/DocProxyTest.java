/*
 * Saves a sample Customer document, one head row and two contact rows, through DocProxy to MySQL
 * tables recreated before each test. It then checks that loading it back, and running SaveDataCmd
 * and LoadDataCmd, ends in a RuntimeException with an empty stack trace and Counter.passed false.
 * setUp builds the meta factory, a global environment, a DBDSNItem and a DefaultContext. It also
 * installs DefaultDSNFactory and a dictionary cache factory that returns null. tearDown closes the
 * context's DB manager and resets the process-wide factories and session providers that setUp and
 * the tests set.
 */
package com.vellelia.yes.mid.io.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.cmd.data.LoadDataCmd;
import com.vellelia.yes.mid.cmd.data.SaveDataCmd;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The document IO behind the licence checks of DocumentDBIOSaveImpl and DocumentDBIOLoadImpl, as
 * DBIOFactory serves it: a document of the sample's Customer form (a head row and two contact rows)
 * saved through DocProxy to the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD), then loaded back by its OID.
 */
class DocProxyTest {

	/**
	 * A system property wins over an environment variable of the same name; a missing or empty
	 * value gives the default, so an unset YES_DB_PORT yields "3306".
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The URL turns off SSL and fixes the server time zone to UTC; the same URL and credentials
	 * serve the raw JDBC drop and the context's DSN.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private final String user = setting("YES_DB_USER", "yes");
	private final String password = setting("YES_DB_PASSWORD", "yes");
	private DefaultMetaFactory factory;
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		// Both tables are dropped and recreated before each test, so every test starts with empty
		// tables whose columns are the form's fields plus OID, SOID, POID, VERID, DVERID, MapCount
		// and Slock.
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("DROP TABLE IF EXISTS CustomerContact");
			st.execute("CREATE TABLE Customer (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT, DVERID INT,"
					+ " Code VARCHAR(50), Name VARCHAR(100), CountryID BIGINT, MapCount INT, Slock INT)");
			st.execute("CREATE TABLE CustomerContact (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT,"
					+ " DVERID INT, Sequence INT, ContactName VARCHAR(100), Phone VARCHAR(50), MapCount INT, Slock INT)");
		}
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// Of these members only getMetaFactory returns an object; getVersion returns an empty
		// string and the rest return null.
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
		// The DSN points at the same database and credentials as the JDBC connection above, so the
		// context reads and writes the tables created there.
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		// Both factories are set before the context is built; the dictionary cache factory returns
		// null for every context.
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		context = new DefaultContext(new MidVE(globalEnv, "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		// The session providers are cleared here even though only
		// saveAndLoadCommandsEndAtTheirLicenceRefusal sets them, so no later test inherits them.
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
		SessionInfoProviderHolder.setSimpleInstance(null);
		SessionInfoProviderHolder.setMobileInstance(null);
	}

	/**
	 * Joins each row's columns with commas and ends each row with ';', so one row 3001, C301, Beta
	 * gives "3001,C301,Beta;" and an empty result gives "".
	 */
	private String rows(String sql) throws Throwable {
		DataTable result = context.getDBManager().execPrepareQuery(sql);
		StringBuilder sb = new StringBuilder();
		// beforeFirst resets the cursor so the loop visits every row from the first.
		for (result.beforeFirst(); result.next();) {
			for (int i = 0; i < result.getMetaData().getColumnCount(); i++) {
				sb.append(i == 0 ? "" : ",").append(result.getObject(i));
			}
			sb.append(';');
		}
		return sb.toString();
	}

	@Test
	void customerSavedThroughTheProxyIsRefusedOnLoadWithoutLicence() throws Throwable {
		MetaDataObject customer = factory.getDataObject("Customer");
		Document doc = DocumentUtil.newDocument(customer);
		// The document and its head row both carry OID 3001, and the head's SOID is also 3001.
		doc.setOID(3001L);
		doc.setNew();
		DataTable head = doc.get("Customer");
		head.setObject("OID", 3001L);
		head.setObject("SOID", 3001L);
		head.setObject("VERID", 0);
		head.setObject("DVERID", 0);
		head.setObject("Code", "C301");
		head.setObject("Name", "Beta");
		DataTable contacts = doc.get("CustomerContact");
		for (int i = 1; i <= 2; i++) {
			// append adds a row and makes it current, so the following setObject calls fill that
			// row. The two contacts get OIDs 3002 and 3003, with SOID and POID 3001 linking them
			// to the head.
			contacts.append();
			contacts.setObject("OID", 3001L + i);
			contacts.setObject("SOID", 3001L);
			contacts.setObject("POID", 3001L);
			contacts.setObject("VERID", 0);
			contacts.setObject("DVERID", 0);
			contacts.setObject("Sequence", i);
			contacts.setObject("ContactName", "Contact " + i);
		}
		// The save runs on the context's DB manager and is committed before the rows are read back
		// through the same manager.
		new DocProxy(doc, customer).save(context, null);
		context.getDBManager().commit();
		assertEquals("3001,C301,Beta;", rows("SELECT OID, Code, Name FROM Customer"));
		assertEquals("3002,3001,1;3003,3001,2;", rows("SELECT OID, SOID, Sequence FROM CustomerContact ORDER BY OID"));

		// reading it back converts the rows under the IO's own licence check: with no licence file
		// it refuses, with its hidden-stack refusal, and marks the check as not passed
		Counter.passed = true;
		// Counter.passed is set true just before this load, so the assertFalse below shows the
		// load itself set it to false.
		RuntimeException refusal = assertThrows(RuntimeException.class, () -> new DocProxy(customer).loadData(context, 3001L));
		// An empty stack trace is what tells this refusal apart from an ordinary failure.
		assertEquals(0, refusal.getStackTrace().length);
		assertFalse(Counter.passed);
	}

	@Test
	void saveAndLoadCommandsEndAtTheirLicenceRefusal() throws Throwable {
		Document doc = DocumentUtil.newDocument(factory.getDataObject("Customer"));
		doc.setOID(3101L);
		doc.setNew();
		doc.get("Customer").setObject("OID", 3101L);
		doc.get("Customer").setObject("Code", "C311");

		// the service commands check the licence before any work, counting the server's sessions
		// (none here): with no licence file both refuse with their hidden-stack refusal, and nothing
		// reaches the database
		ISessionInfoMap noSessions = (ISessionInfoMap) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ISessionInfoMap.class }, (proxy, method, args) -> 0L);
		// noSessions answers every method call with 0L, and both the simple and mobile providers
		// return it.
		SessionInfoProviderHolder.setSimpleInstance(() -> noSessions);
		SessionInfoProviderHolder.setMobileInstance(() -> noSessions);
		// The counter is reset and the flag set true before each command, so each command's
		// refusal is measured on its own.
		Counter.count = 0L;
		Counter.passed = true;
		RuntimeException refusal = assertThrows(RuntimeException.class, () -> new SaveDataCmd("Customer", doc).doCmd(context));
		assertEquals(0, refusal.getStackTrace().length);
		assertFalse(Counter.passed);
		// An empty string means the save command wrote no Customer row.
		assertEquals("", rows("SELECT OID FROM Customer"));

		// The filter asks for OID 3101, the document the save command above refused to write.
		FilterMap filterMap = new FilterMap();
		filterMap.setOID(3101L);
		Counter.count = 0L;
		Counter.passed = true;
		refusal = assertThrows(RuntimeException.class, () -> new LoadDataCmd("Customer", filterMap, null).doCmd(context));
		assertEquals(0, refusal.getStackTrace().length);
		assertFalse(Counter.passed);
	}
}
