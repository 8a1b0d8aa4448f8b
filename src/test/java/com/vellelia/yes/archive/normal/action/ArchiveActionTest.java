/*
 * Points the yes.archive.dir system property at a temporary folder, loads the sample solution and
 * creates identical Customer tables in the server and archive databases. It inserts two documents,
 * A01 and B01, each with one contact. A rule group is then built in code, holding one condition on
 * Code with the value A01 for the Customer object, and ArchiveAction runs with one database
 * manager per database, each closed afterwards. The checks query both databases directly, and the
 * empty folder shows that no table is left pending. The finally block drops all four tables and
 * clears the property.
 */
package com.vellelia.yes.archive.normal.action;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.mid.connection.DBManagerFactory;
import com.vellelia.yigo.meta.archive.MetaArchiveObject;
import com.vellelia.yigo.meta.archive.MetaArchiveObjectCollection;
import com.vellelia.yigo.meta.archive.MetaArchiveRule;
import com.vellelia.yigo.meta.archive.MetaArchiveRuleGroup;
import com.vellelia.yigo.meta.archive.MetaField;
import com.vellelia.yigo.meta.archive.MetaFieldCollection;
import com.vellelia.yigo.meta.archive.MetaParam;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Archiving the sample Customer documents whose Code is A01: the archive rule moves the head row
 * and its contact rows from the server's database into the archive database (the MariaDB of
 * scripts/db-start: settings YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_ARCHIVE_DB_NAME,
 * YES_DB_USER, YES_DB_PASSWORD), where they are found; other documents stay.
 */
class ArchiveActionTest {

	/**
	 * System property first, then the environment variable, then dflt; an empty value counts as
	 * missing.
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	/**
	 * The two databases differ only in the name at the end of the path.
	 */
	private static String url(String db) {
		return "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306") + "/" + db
				+ "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	}

	/**
	 * A manager opened the way the server's DSN factory opens one; the archive gives each table
	 * task managers of its own through getNewDBManager.
	 */
	private static IDBManager dbManager(String db) throws Throwable {
		ConnectionProfile profile = new ConnectionProfile();
		profile.setKey(db);
		profile.setConnectionType(ConnectionProfile.JDBC);
		profile.setDBType(4);
		profile.setDriver("com.mysql.cj.jdbc.Driver");
		profile.setURL(url(db));
		profile.setUser(setting("YES_DB_USER", "yes"));
		profile.setPassword(setting("YES_DB_PASSWORD", "yes"));
		// The factory opens the manager from the profile, and the caller must close it.
		return new DBManagerFactory().getDBManager(profile);
	}

	/**
	 * The tables of the sample's Customer, with the map count column the server adds.
	 */
	private static void createTables(Statement st) throws Exception {
		// Dropping first clears rows a failed earlier run left behind.
		st.execute("DROP TABLE IF EXISTS Customer");
		st.execute("DROP TABLE IF EXISTS CustomerContact");
		st.execute("CREATE TABLE Customer (OID bigint PRIMARY KEY, SOID bigint, POID bigint, VERID int, DVERID int,"
				+ " Code varchar(50), Name varchar(100), CountryID bigint, MapCount int)");
		st.execute("CREATE TABLE CustomerContact (OID bigint PRIMARY KEY, SOID bigint, POID bigint, VERID int, DVERID int,"
				+ " Sequence int, ContactName varchar(100), Phone varchar(50), MapCount int)");
	}

	/**
	 * Collects the first column of each row as a string, in result order; an empty result gives an
	 * empty list.
	 */
	private static List<String> codes(Statement st, String sql) throws Exception {
		List<String> list = new ArrayList<>();
		try (ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				list.add(rs.getString(1));
			}
		}
		return list;
	}

	@Test
	void documentIsArchivedAndFoundInTheArchive(@TempDir Path dir) throws Throwable {
		// A file for each table that still has OIDs to archive would appear in this folder, so it
		// must be empty after the run.
		System.setProperty("yes.archive.dir", dir.toString());
		String sample = new File(getClass().getClassLoader().getResource("solutions/sample/Solution.xml").toURI()).getParent();
		DefaultMetaFactory factory = new DefaultMetaFactory(new DefaultMetaResolverFactory(sample));
		// The solution is loaded first, so the Customer data object can then be looked up.
		factory.getSolution();
		MetaDataObject customer = factory.getDataObject("Customer");

		String user = setting("YES_DB_USER", "yes");
		String password = setting("YES_DB_PASSWORD", "yes");
		String srcName = setting("YES_DB_NAME", "yes");
		String tarName = setting("YES_ARCHIVE_DB_NAME", "yes_archive");
		try (Connection src = DriverManager.getConnection(url(srcName), user, password);
				Connection tar = DriverManager.getConnection(url(tarName), user, password);
				Statement s = src.createStatement(); Statement t = tar.createStatement()) {
			createTables(s);
			createTables(t);
			try {
				// Only A01 matches the rule below; contact 11 belongs to it through SOID and POID
				// 1, and contact 12 belongs to B01.
				s.execute("INSERT INTO Customer (OID, SOID, Code, Name) VALUES (1, 1, 'A01', 'First'), (2, 2, 'B01', 'Second')");
				s.execute("INSERT INTO CustomerContact (OID, SOID, POID, Sequence, ContactName) VALUES"
						+ " (11, 1, 1, 1, 'Ann'), (12, 2, 2, 1, 'Bob')");

				// The value A01 is compared on the field Code; the field goes into the Customer
				// archive object, the object into a rule, and the rule into the group Customers.
				MetaParam param = new MetaParam();
				param.setValue("A01");
				param.setDataType(1002);
				MetaField field = new MetaField();
				field.setKey("Code");
				field.setConditionType(0);
				field.add(param);
				MetaFieldCollection fields = new MetaFieldCollection();
				fields.add(field);
				MetaArchiveObject object = new MetaArchiveObject();
				object.setKey("Customer");
				object.setFieldCollection(fields);
				MetaArchiveObjectCollection objects = new MetaArchiveObjectCollection();
				objects.add(object);
				MetaArchiveRule rule = new MetaArchiveRule();
				rule.setObjectCollection(objects);
				MetaArchiveRuleGroup group = new MetaArchiveRuleGroup();
				group.setKey("Customers");
				group.add(rule);

				// Source and target each get their own manager, and both are closed in finally
				// whether or not work succeeds.
				IDBManager srcManager = dbManager(srcName);
				IDBManager tarManager = dbManager(tarName);
				try {
					// work applies the group's rules to the Customer data object, moving matching
					// documents from the source to the target database.
					new ArchiveAction(customer, srcManager, tarManager, group).work();
				} finally {
					srcManager.close();
					tarManager.close();
				}

				// A01 and its contact are now only in the archive database, and B01 and its
				// contact only in the server database.
				assertEquals(List.of("A01"), codes(t, "SELECT Code FROM Customer"));
				assertEquals(List.of("Ann"), codes(t, "SELECT ContactName FROM CustomerContact"));
				assertEquals(List.of("B01"), codes(s, "SELECT Code FROM Customer"));
				assertEquals(List.of("Bob"), codes(s, "SELECT ContactName FROM CustomerContact"));
				assertEquals(0, dir.toFile().list().length, "no table is left with OIDs to archive");
			} finally {
				// All four tables are dropped even when an assertion fails, so no rows are left
				// for other tests.
				s.execute("DROP TABLE IF EXISTS Customer");
				s.execute("DROP TABLE IF EXISTS CustomerContact");
				t.execute("DROP TABLE IF EXISTS Customer");
				t.execute("DROP TABLE IF EXISTS CustomerContact");
				// The property is global to the JVM, so it is cleared for later tests.
				System.clearProperty("yes.archive.dir");
			}
		}
	}
}
