/*
 * Tests ServiceRightsImpl against MariaDB. A service granted only to one of an operator's roles
 * must count as that operator's right. Rights saved from JSON records with an Enable key must be
 * stored. setUp builds a DSN factory with non-autocommit connections, a context, and the rights
 * tables through SystemTableSchema, then clears operator 17's and role 18's rows over an admin
 * connection. tearDown rolls back, closes, resets the factories and clears those rows again.
 */
package com.vellelia.yes.mid.servicerights;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.mid.auth.cache.SessionInfo;
import com.vellelia.yes.mid.base.DSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.dsn.IDSNFactory;
import com.vellelia.yes.mid.schema.SystemTableSchema;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDSN;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Service rights of an operator and of its roles, read and saved by ServiceRightsImpl (MariaDB on
 * 127.0.0.1; YES_DB_* settings).
 */
class ServiceRightsImplTest {
	/**
	 * Autocommitting connection for rows that the context's connection must see and that the
	 * context's rollback must not remove.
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
				conn.setAutoCommit(false);
				return new MySqlDBManager(null, conn);
			}
		});
		DictCacheProxyFactory.setInstance(ctx -> null);
		context = new DefaultContext(new MidVE(null, "", new DSNItem() {
			public int getDBType() {
				return 4;
			}
		}));
		SystemTableSchema.maintain(context.getDBManager());
		admin = connect();
		clean();
	}

	/**
	 * Runs before and after each test, so rows left by a failed run can't change the next one.
	 */
	private void clean() throws Exception {
		try (Statement st = admin.createStatement()) {
			st.execute("delete from SYS_OperatorServiceRights where OperatorID = 17");
			st.execute("delete from SYS_RoleServiceRights where RoleID = 18");
		}
	}

	@AfterEach
	void tearDown() throws Throwable {
		context.rollback();
		context.close();
		DSNFactory.setInstance(null);
		DictCacheProxyFactory.setInstance(null);
		clean();
		admin.close();
	}

	@Test
	void serviceGrantedThroughARoleIsARightOfTheOperator() throws Throwable {
		try (Statement st = admin.createStatement()) {
			// Operator 17 holds LoadData directly, while SaveData is granted only to role 18.
			st.execute("insert into SYS_OperatorServiceRights(OperatorID, ServiceID) values (17, 'LoadData')");
			st.execute("insert into SYS_RoleServiceRights(RoleID, ServiceID) values (18, 'SaveData')");
		}
		SessionInfo session = new SessionInfo();
		session.setOperatorID(17);
		ArrayList<Long> roles = new ArrayList<Long>();
		roles.add(18L);
		// The session's role list is the only link from operator 17 to role 18's rights.
		session.setRoleIDList(roles);

		ServiceRightsImpl rights = new ServiceRightsImpl();
		// getServiceRights gathers the rights for the session, and hasServiceRight looks for
		// SaveData among them. The check can only pass through the role.
		assertTrue(rights.hasServiceRight(rights.getServiceRights(context, session, "SaveData"), "SaveData"));
	}

	@Test
	void rightsWithAnEnableKeyAreSaved() throws Throwable {
		// One record with RowState 1 and Enable true, saved for operator 17.
		new ServiceRightsImpl().saveServiceRights(context, 17, "operator",
				"[{\"ServiceID\":\"SaveData\",\"Owner\":\"1\",\"Enable\":true,\"Opts\":\"rw\",\"RowState\":1}]");

		DataTable rows = context.getDBManager().execPrepareQuery(
				"select ServiceID, Enable from SYS_OperatorServiceRights where OperatorID = 17");
		assertEquals(1, rows.size());
		assertEquals("SaveData", rows.getString(0, "ServiceID"));
		// Enable true is read back as the string 1.
		assertEquals("1", rows.getString(0, "Enable"));
	}
}
