/*
 * Runs the SaveServiceRights command of SetServiceRightsService for operator 7 against MariaDB. It
 * checks that operator 7's old row is replaced by the two new services while operator 8's row
 * stays. setUp installs a DSN factory that hands out non-autocommit connections, a null dictionary
 * cache and the simple cache factory. It then lets SystemTableSchema create the rights table and
 * writes the starting rows through an autocommitting admin connection. tearDown rolls back and
 * closes the context, clears the DSN and dictionary factories, and deletes the rows of operators 7
 * and 8.
 */
package com.vellelia.yes.mid.service.serviceright;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.schema.SystemTableSchema;
import com.vellelia.yes.mid.simple.SimpleCacheFactory;
import com.vellelia.yigo.cache.CacheFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The SaveServiceRights command of SetServiceRightsService replaces an operator's stored service
 * rights (MariaDB on 127.0.0.1; YES_DB_* settings).
 */
class SetServiceRightsServiceTest {
	/**
	 * Autocommitting connection that sets up and clears rows outside the context's transaction.
	 */
	private Connection admin;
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
				// With autocommit off, the service's writes stay in a transaction that tearDown
				// rolls back.
				conn.setAutoCommit(false);
				return new MySqlDBManager(null, conn);
			}
		});
		DictCacheProxyFactory.setInstance(ctx -> null);
		// the rights versions live in the cache that the start's simple cache setting gives
		CacheFactory.setInstance(new SimpleCacheFactory());
		context = new DefaultContext(new MidVE(null, "", new DSNItem() {
			public int getDBType() {
				return 4;
			}
		}));
		// the rights table is the program's, made by its schema step; the rows are this test's
		SystemTableSchema.maintain(context.getDBManager());
		admin = connect();
		try (Statement st = admin.createStatement()) {
			// Deleting first removes rows left by an earlier run, so the inserts start from a
			// known state.
			st.execute("delete from SYS_OperatorServiceRights where OperatorID in (7, 8)");
			// Operator 7 starts with OldService. Operator 8's row is the one that must survive the
			// save.
			st.execute("insert into SYS_OperatorServiceRights(OperatorID, ServiceID) values (7, 'OldService'), (8, 'OtherService')");
		}
	}

	@AfterEach
	void tearDown() throws Throwable {
		context.rollback();
		context.close();
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
		try (Statement st = admin.createStatement()) {
			st.execute("delete from SYS_OperatorServiceRights where OperatorID in (7, 8)");
		}
		admin.close();
	}

	@Test
	void savedServiceRightsReplaceTheOperatorsRowsOnly() throws Throwable {
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("operatorID", 7);
		// The rights arrive as text holding a JSON array of service IDs.
		args.put("rights", "[\"LoadData\",\"SaveData\"]");

		new SetServiceRightsService().process(context, "SaveServiceRights", args);

		// Read through the context's own connection, so the uncommitted save is visible before the
		// rollback.
		DataTable rows = context.getDBManager().execPrepareQuery(
				"select OperatorID, ServiceID from SYS_OperatorServiceRights where OperatorID in (7, 8) order by OperatorID, ServiceID");
		// Three rows must remain: OldService is gone, LoadData and SaveData for operator 7 in
		// sorted order, then OtherService for operator 8.
		assertEquals(3, rows.size());
		assertEquals("LoadData", rows.getString(0, "ServiceID"));
		assertEquals("SaveData", rows.getString(1, "ServiceID"));
		assertEquals("OtherService", rows.getString(2, "ServiceID"));
	}
}
