/*
 * Copies the sample solution into a temporary folder with an empty Archive.xml and loads it with
 * an empty archive role collection. It creates the Customer and CustomerContact tables in both the
 * server and the archive database, then saves one new Customer with one contact through the
 * archive document IO. The save must throw a RuntimeException with an empty stack trace and clear
 * Counter.passed, while the archive database holds both rows and the server database holds none.
 * The finally block resets the session providers, the dictionary cache, the default archive DSN
 * and the tables in both databases.
 */
package com.vellelia.yes.archive.document.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.IMidGlobalEnv;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.tools.env.fun.ExtMidFuncImplMap;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.archive.MetaArchiveRoleCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.mid.document.io.DocumentIO;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.tools.document.DocumentUtil;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The archive document IO (what ArchiveDocumentIOFactory gives a data object whose IO provider it
 * is): a new Customer of the sample solution, with a solution Archive.xml naming no archive role,
 * is written into the default archive DSN (yes_archive), then handed to the server database's
 * save (yes), which checks the licence first: with no licence file it refuses and writes nothing
 * there. On the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT, YES_DB_NAME,
 * YES_ARCHIVE_DB_NAME, YES_DB_USER, YES_DB_PASSWORD).
 */
class ArchiveDocumentIOTest {

	/**
	 * System property first, then the environment variable, then dflt; an empty value counts as
	 * missing.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * Both databases share host, port and flags and differ only in the database name.
	 */
	private static String url(String db) {
		return "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/" + db
				+ "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	}

	private final String user = setting("YES_DB_USER", "yes");
	private final String password = setting("YES_DB_PASSWORD", "yes");

	/**
	 * The DSN's name is the database name, so the server DSN and the archive DSN carry different
	 * names.
	 */
	private DBDSNItem dsn(String db) {
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName(db);
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url(db));
		dsn.setUser(user);
		dsn.setPassword(password);
		return dsn;
	}

	/**
	 * Both databases get the same layout, so rows written to either one fit; dropping first clears
	 * rows a failed run left behind.
	 */
	private static void createTables(Statement st) throws Exception {
		st.execute("DROP TABLE IF EXISTS Customer");
		st.execute("DROP TABLE IF EXISTS CustomerContact");
		st.execute("CREATE TABLE Customer (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT, DVERID INT,"
				+ " Code VARCHAR(50), Name VARCHAR(100), CountryID BIGINT, MapCount INT, Slock INT)");
		st.execute("CREATE TABLE CustomerContact (OID BIGINT PRIMARY KEY, SOID BIGINT, POID BIGINT, VERID INT,"
				+ " DVERID INT, Sequence INT, ContactName VARCHAR(100), Phone VARCHAR(50), MapCount INT, Slock INT)");
	}

	/**
	 * Flattens a result into text, with columns joined by commas and each row ended by ';'; a row
	 * 5001, C501, Gamma gives "5001,C501,Gamma;", and no rows gives an empty string.
	 */
	private static String rows(Statement st, String sql) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					sb.append(i == 1 ? "" : ",").append(rs.getObject(i));
				}
				sb.append(';');
			}
		}
		return sb.toString();
	}

	@Test
	void customerIsWrittenToTheArchiveBeforeTheServerSaveRefuses(@TempDir Path dir) throws Throwable {
		Path sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).toPath()
				.getParent();
		// Files.walk lists each directory before its contents, so the directory is created before
		// any file in it is copied.
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Path q = dir.resolve(sample.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(q);
				} else {
					Files.copy(p, q);
				}
			}
		}
		// Written next to the copied Solution.xml, so the classpath copy of the sample stays
		// untouched.
		Files.writeString(dir.resolve("Archive.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Archive/>\n");
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(dir.toString()));
		factory.getSolution();
		// The loaded archive's role collection is also replaced with an empty one, so no archive
		// role applies.
		factory.getArchive().setArchiveRoleCollection(new MetaArchiveRoleCollection());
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
		String srcName = setting("YES_DB_NAME", "yes");
		String tarName = setting("YES_ARCHIVE_DB_NAME", "yes_archive");
		try (Connection src = DriverManager.getConnection(url(srcName), user, password);
				Connection tar = DriverManager.getConnection(url(tarName), user, password);
				Statement s = src.createStatement(); Statement t = tar.createStatement()) {
			createTables(s);
			createTables(t);
			DSNFactory.setInstance(new DefaultDSNFactory());
			DictCacheProxyFactory.setInstance(ctx -> null);
			// This is a global setting, and finally sets it back to null.
			CoreSetting.getInstance().getDSNCollection().setDefaultArchiveDSN(dsn(tarName));
			// The context's own DSN is the server database, which the refused save must leave
			// empty.
			DefaultContext context = new DefaultContext(new MidVE(globalEnv, "", dsn(srcName)));
			try {
				MetaDataObject customer = factory.getDataObject("Customer");
				Document doc = DocumentUtil.newDocument(customer);
				doc.setOID(5001L);
				// The document is marked new here, and the test checks its state again after the
				// save.
				doc.setNew();
				DataTable head = doc.get("Customer");
				head.setObject("OID", 5001L);
				head.setObject("SOID", 5001L);
				head.setObject("VERID", 0);
				head.setObject("DVERID", 0);
				head.setObject("Code", "C501");
				head.setObject("Name", "Gamma");
				DataTable contacts = doc.get("CustomerContact");
				// One contact row, tied to the head through SOID and POID 5001.
				contacts.append();
				contacts.setObject("OID", 5002L);
				contacts.setObject("SOID", 5001L);
				contacts.setObject("POID", 5001L);
				contacts.setObject("VERID", 0);
				contacts.setObject("DVERID", 0);
				contacts.setObject("Sequence", 1);
				contacts.setObject("ContactName", "Dora");
				context.setDocument(doc);

				// the server counts its sessions (none here) in the save's licence check
				ISessionInfoMap noSessions = (ISessionInfoMap) Proxy.newProxyInstance(getClass().getClassLoader(),
						new Class<?>[] { ISessionInfoMap.class }, (proxy, method, args) -> 0L);
				// Both the simple and the mobile session providers return the proxy, whose handler
				// returns 0L for every call.
				SessionInfoProviderHolder.setSimpleInstance(() -> noSessions);
				SessionInfoProviderHolder.setMobileInstance(() -> noSessions);
				// Counter is global, so count and passed are reset here; passed then reflects only
				// this save's licence check.
				Counter.count = 0L;
				Counter.passed = true;
				DocumentIO io = new ArchiveDocumentIOFactory().newDocumentIO();
				// The refusal is caught here so the rows already written can be checked
				// afterwards.
				RuntimeException refusal = assertThrows(RuntimeException.class, () -> io.save(context, null, doc));
				assertEquals(0, refusal.getStackTrace().length);
				// The failed licence check leaves passed false.
				assertFalse(Counter.passed);

				// Head and contact in the archive database show that the archive write finished
				// before the server save refused.
				assertEquals("5001,C501,Gamma;", rows(t, "SELECT OID, Code, Name FROM Customer"));
				assertEquals("5002,5001,Dora;", rows(t, "SELECT OID, SOID, ContactName FROM CustomerContact"));
				// An empty string means the server database has no Customer row.
				assertEquals("", rows(s, "SELECT OID FROM Customer"));
				assertEquals(1, doc.getState(), "the document is new again after the archive leg");
			} finally {
				// The globals are cleared in finally, so a failed assertion leaves no stubbed
				// sessions, cache or archive DSN for other tests.
				SessionInfoProviderHolder.setSimpleInstance(null);
				SessionInfoProviderHolder.setMobileInstance(null);
				context.getDBManager().close();
				DictCacheProxyFactory.setInstance(null);
				CoreSetting.getInstance().getDSNCollection().setDefaultArchiveDSN(null);
				// The tables are dropped in both databases, so no rows from this test remain.
				for (Statement st : new Statement[] { s, t }) {
					st.execute("DROP TABLE IF EXISTS Customer");
					st.execute("DROP TABLE IF EXISTS CustomerContact");
				}
			}
		}
	}
}
