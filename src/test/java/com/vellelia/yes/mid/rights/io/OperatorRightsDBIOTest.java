/*
 * Loads an operator's form rights for the sample Customer form through OperatorRightsDBIO against
 * a real MariaDB database. setUp installs a DSN factory that opens a non-autocommit connection for
 * each data source. It then builds a context over the sample solution's meta factory and lets
 * SystemTableSchema create the rights tables. Last, it inserts field and operation rights rows for
 * operators 5 and 6 through a separate admin connection. tearDown rolls back and closes the
 * context, clears the global factories, and deletes those rows. Operator 21, who has no rows, is
 * expected to get every right.
 */
package com.vellelia.yes.mid.rights.io;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.schema.SystemTableSchema;
import com.vellelia.yes.struct.rights.FormRights;
import com.vellelia.yes.tools.env.IGlobalEnv;
import com.vellelia.yes.tools.env.fun.ExtReportFuncImplMap;
import com.vellelia.yigo.meta.factory.DefaultMetaFactory;
import com.vellelia.yigo.meta.factory.DefaultMetaResolverFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;

import java.io.File;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The form rights of an operator on the sample solution's Customer form, read from the rights
 * tables of the database (MariaDB on 127.0.0.1; YES_DB_* settings).
 */
class OperatorRightsDBIOTest {
	/**
	 * Autocommits by JDBC default, so the rows it writes are committed: the context's own
	 * connection sees them, and the context's rollback doesn't remove them.
	 */
	private Connection admin;
	/**
	 * Context under test; its database manager comes from the DSN factory installed in setUp.
	 */
	private DefaultContext context;

	private static String setting(String name, String def) {
		String value = System.getProperty(name, System.getenv(name));
		return value == null || value.isEmpty() ? def : value;
	}

	private static Connection connect() throws Exception {
		String url = "jdbc:mysql://127.0.0.1:" + setting("YES_DB_PORT", "3306") + "/" + setting("YES_DB_NAME", "yes");
		return DriverManager.getConnection(url, setting("YES_DB_USER", "yes"), setting("YES_DB_PASSWORD", "yes"));
	}

	@BeforeEach
	void setUp() throws Throwable {
		DSNFactory.setInstance(new IDSNFactory() {
			public void init() {
			}

			public IDSN createDSN(DSNItem item, String key) throws Throwable {
				return createDSN(null, item, key);
			}

			public IDSN createDSN(IServiceContext ctx, DSNItem item, String key) throws Throwable {
				Connection conn = connect();
				// With autocommit off, anything the code under test writes stays in a transaction
				// that tearDown rolls back.
				conn.setAutoCommit(false);
				return new MySqlDBManager(null, conn);
			}
		});
		// A dictionary cache factory must be set before a DefaultContext is built; this one
		// returns no cache.
		DictCacheProxyFactory.setInstance(ctx -> null);
		// The sample solution is found on the test classpath, and its folder becomes the meta
		// resolver's root.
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
		context = new DefaultContext(new MidVE(globalEnv, "", new DSNItem() {
			public int getDBType() {
				return 4;
			}
		}));
		// the rights tables are the program's, made by its schema step; the rows are this test's
		SystemTableSchema.maintain(context.getDBManager());
		admin = connect();
		try (Statement st = admin.createStatement()) {
			// Removes rows left by an interrupted earlier run, so the inserts start from a known
			// state.
			deleteRows(st);
			// Operator 5 gets Name hidden but enabled, and Code visible but disabled. Operator 6's
			// Code row must not leak into operator 5's rights.
			st.execute("insert into SYS_OperatorFieldRights(OperatorID, FormKey, FieldKey, Visible, Enable)"
					+ " values (5, 'Customer', 'Name', 0, 1), (5, 'Customer', 'Code', 1, 0), (6, 'Customer', 'Code', 0, 0)");
			// Only Save is granted, so Delete must be refused for operator 5.
			st.execute("insert into SYS_OperatorOptRights(OperatorID, FormKey, OptKey) values (5, 'Customer', 'Save')");
		}
	}

	private static void deleteRows(Statement st) throws Exception {
		st.execute("delete from SYS_OperatorFieldRights where OperatorID in (5, 6)");
		st.execute("delete from SYS_OperatorOptRights where OperatorID in (5, 6)");
	}

	@AfterEach
	void tearDown() throws Throwable {
		// Rolls back before closing so nothing the context wrote stays. The committed admin rows
		// are deleted separately below.
		context.rollback();
		context.close();
		// Resets the static factories so this test's setup doesn't reach other tests.
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
		try (Statement st = admin.createStatement()) {
			deleteRows(st);
		}
		admin.close();
	}

	@Test
	void operatorFormRightsComeFromItsRowsOnly() throws Throwable {
		FormRights rights = new OperatorRightsDBIO().loadFormRights(context, 5, "Customer");

		assertFalse(rights.hasVisibleRights("Name"));
		assertTrue(rights.hasEnableRights("Name"));
		assertTrue(rights.hasVisibleRights("Code"));
		assertFalse(rights.hasEnableRights("Code"));
		assertTrue(rights.hasOptRights("Save"));
		assertFalse(rights.hasOptRights("Delete"));
	}

	@Test
	void administratorHasEveryRightWithoutRows() throws Throwable {
		// Operator 21 has no rows at all, yet every right is expected to be granted.
		FormRights rights = new OperatorRightsDBIO().loadFormRights(context, 21, "Customer");

		assertTrue(rights.hasVisibleRights("Code"));
		assertTrue(rights.hasEnableRights("Code"));
		assertTrue(rights.hasOptRights("Delete"));
	}
}
