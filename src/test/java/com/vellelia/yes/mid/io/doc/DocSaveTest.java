/*
 * Writes a new Customer document with a head row and two contact rows through DocSave, then saves
 * it again after a rename, a phone change and a deleted contact, and checks the database rows
 * after each save. Before each test, setUp recreates both tables over a direct JDBC connection. It
 * then loads the sample solution and builds a context whose DSN points at the same database. The
 * rows helper reads the results back through that context's DB manager. tearDown closes the DB
 * manager and clears the process-wide dictionary cache factory that setUp installed.
 */
package com.vellelia.yes.mid.io.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The document IO behind the save's licence check (DocSave, as DocumentDBIOSaveImpl reaches it),
 * on the sample solution and the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT,
 * YES_DB_NAME, YES_DB_USER, YES_DB_PASSWORD): a Customer with its head row and two contact rows is
 * written to the database, and the changed document is written back. (Reading a document back
 * through the IO passes the table loads' own licence check, which refuses without a licence.)
 */
class DocSaveTest {

	/**
	 * A system property wins over the environment variable of the same name, and an unset or empty
	 * value falls back to the default, so with neither set, YES_DB_PORT gives "3306".
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The same URL, user and password serve both the JDBC connection in setUp and the DSN the
	 * context uses, so the tables created there are the ones the save writes to.
	 */
	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private final String user = setting("YES_DB_USER", "yes");
	private final String password = setting("YES_DB_PASSWORD", "yes");
	private DefaultMetaFactory factory;
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		// The tables are dropped and recreated before each test, so the row assertions always
		// start from empty tables.
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			st.execute("DROP TABLE IF EXISTS Customer");
			st.execute("DROP TABLE IF EXISTS CustomerContact");
			st.execute("CREATE TABLE Customer (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT, DVERID INT,"
					+ " Code VARCHAR(50), Name VARCHAR(100), CountryID BIGINT, MapCount INT, Slock INT)");
			st.execute("CREATE TABLE CustomerContact (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT,"
					+ " DVERID INT, Sequence INT, ContactName VARCHAR(100), Phone VARCHAR(50), MapCount INT, Slock INT)");
		}
		// The folder holding the sample Solution.xml on the classpath is the solution root the
		// resolver reads.
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		factory.getSolution();
		// The environment supplies only the meta factory; the plugin class loader and report
		// function map are null and unload does nothing.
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
		// Both factories are process-wide instances and are set before the context is built from
		// the DSN.
		DSNFactory.setInstance(new DefaultDSNFactory());
		// no dictionary is read on this path: the context gets no dictionary cache
		DictCacheProxyFactory.setInstance(ctx -> null);
		context = new DefaultContext(new MidVE(globalEnv, "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		// Resetting the dictionary cache factory keeps the null-returning one installed in setUp
		// from reaching other tests.
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	/**
	 * Joins each row's columns with commas and ends every row with ';', reading columns from index
	 * 0. One Customer row gives "1001,C001,Acme;", and an empty result gives "".
	 */
	private String rows(String sql) throws Throwable {
		DataTable result = context.getDBManager().execPrepareQuery(sql);
		StringBuilder sb = new StringBuilder();
		for (result.beforeFirst(); result.next();) {
			for (int i = 0; i < result.getMetaData().getColumnCount(); i++) {
				sb.append(i == 0 ? "" : ",").append(result.getObject(i));
			}
			sb.append(';');
		}
		return sb.toString();
	}

	@Test
	void customerWithContactsIsWrittenAndRewritten() throws Throwable {
		MetaDataObject customer = factory.getDataObject("Customer");
		Document doc = DocumentUtil.newDocument(customer);
		// setNew marks the document as not yet stored, so the first save inserts its rows.
		doc.setOID(1001L);
		doc.setNew();
		DataTable head = doc.get("Customer");
		head.setObject("OID", 1001L);
		head.setObject("SOID", 1001L);
		head.setObject("VERID", 0);
		head.setObject("DVERID", 0);
		head.setObject("Code", "C001");
		head.setObject("Name", "Acme");
		DataTable contacts = doc.get("CustomerContact");
		// Contacts get OIDs 1002 and 1003 and Sequence 1 and 2, and their SOID and POID point at
		// the head row 1001.
		for (int i = 1; i <= 2; i++) {
			contacts.append();
			contacts.setObject("OID", 1001L + i);
			contacts.setObject("SOID", 1001L);
			contacts.setObject("POID", 1001L);
			contacts.setObject("VERID", 0);
			contacts.setObject("DVERID", 0);
			contacts.setObject("Sequence", i);
			contacts.setObject("ContactName", "Contact " + i);
			contacts.setObject("Phone", "555-000" + i);
		}

		// Each save is committed before its rows are read back.
		new DocSave(doc, null, customer).save(context);
		context.getDBManager().commit();

		assertEquals("1001,C001,Acme;", rows("SELECT OID, Code, Name FROM Customer"));
		// Both contacts are stored with SOID and POID 1001, ordered by Sequence.
		assertEquals("1002,1001,1001,1,Contact 1;1003,1001,1001,2,Contact 2;",
				rows("SELECT OID, SOID, POID, Sequence, ContactName FROM CustomerContact ORDER BY Sequence"));

		// the saved document, changed: the head renamed, the first contact's phone changed, the
		// second contact deleted
		doc.setNormal();
		// After setNormal and batchUpdate, the saved rows count as stored, so the edits below
		// become one update, one update and one delete, not new rows.
		head.batchUpdate();
		contacts.batchUpdate();
		head.setObject("Name", "Acme Ltd");
		// first() moves to the contact with OID 1002, whose phone is changed; delete(1) removes
		// the row at index 1, contact 1003.
		contacts.first();
		contacts.setObject("Phone", "555-0100");
		contacts.delete(1);
		doc.setModified();

		new DocSave(doc, null, customer).save(context);
		context.getDBManager().commit();

		// The head's VERID went from 0 to 1 with the second save.
		assertEquals("1001,Acme Ltd,1;", rows("SELECT OID, Name, VERID FROM Customer"));
		// Only contact 1002 remains, with its new phone.
		assertEquals("1002,555-0100;", rows("SELECT OID, Phone FROM CustomerContact"));
	}
}
