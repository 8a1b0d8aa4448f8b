/*
 * Runs the PureOpt service against a live MySQL-protocol database whose address and login come
 * from system properties or environment variables, with local defaults. Before each test the ID
 * seed table is recreated empty, and a DSN and process-wide factories are installed. After each
 * test the context's DB manager is closed and the dict cache proxy is cleared. Two new Customer
 * documents must get consecutive OIDs, and the save script request for Customer must be refused.
 */
package com.vellelia.yes.portal.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.dsn.DefaultDSNFactory;
import com.vellelia.yes.meta.json.UIJSONHandlerMapTest;
import com.vellelia.yes.mid.base.DBDSNItem;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.dict.DictCacheProxyFactory;
import com.vellelia.yes.mid.dsn.DSNFactory;
import com.vellelia.yes.mid.web.proxy.MidServiceProxyFactory;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.DBType;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The portal's PureOpt service on the sample Customer form, with the service proxy the server joins
 * and the MariaDB of scripts/db-start (settings YES_DB_HOST, YES_DB_PORT, YES_DB_NAME, YES_DB_USER,
 * YES_DB_PASSWORD): a new document takes its OID from the ID seed table; a form with no save script
 * is refused.
 */
class PureOptServiceTest {

	/**
	 * A system property wins over the environment variable of the same name, and null or empty
	 * falls back to dflt; with YES_DB_PORT unset the result is "3306".
	 */
	private static String setting(String name, String dflt) {
		String v = System.getProperty(name, System.getenv(name));
		return v == null || v.isEmpty() ? dflt : v;
	}

	private final String url = "jdbc:mysql://" + setting("YES_DB_HOST", "127.0.0.1") + ":" + setting("YES_DB_PORT", "3306")
			+ "/" + setting("YES_DB_NAME", "yes") + "?serverTimezone=UTC&allowPublicKeyRetrieval=true&useSSL=false";
	private DefaultContext context;

	@BeforeEach
	void setUp() throws Throwable {
		String user = setting("YES_DB_USER", "yes"), password = setting("YES_DB_PASSWORD", "yes");
		try (Connection c = DriverManager.getConnection(url, user, password); Statement st = c.createStatement()) {
			// The seed table starts empty in each test, so the OIDs come only from this test's own
			// requests.
			st.execute("DROP TABLE IF EXISTS Sys_IDSeed");
			st.execute("CREATE TABLE Sys_IDSeed (IDType INT, IDName VARCHAR(50), SeedID BIGINT)");
		}
		DBDSNItem dsn = new DBDSNItem();
		dsn.setName("yes");
		dsn.setConnectionType(0);
		dsn.setDBType(DBType.parse("MySql"));
		dsn.setDriver("com.mysql.cj.jdbc.Driver");
		dsn.setURL(url);
		dsn.setUser(user);
		dsn.setPassword(password);
		DSNFactory.setInstance(new DefaultDSNFactory());
		DictCacheProxyFactory.setInstance(ctx -> null);
		ServiceProxyFactory.setInstance(new MidServiceProxyFactory());
		// The VE carries the sample's global environment with this DSN, so the metadata comes from
		// the sample while the data goes to this database.
		context = new DefaultContext(new MidVE(UIJSONHandlerMapTest.sampleVE().getGlobalEnv(), "", dsn));
	}

	@AfterEach
	void tearDown() throws Throwable {
		// Closes what the context opened on the database, then removes the global dict cache proxy
		// so later tests do not see it.
		context.getDBManager().close();
		DictCacheProxyFactory.setInstance(null);
	}

	/**
	 * Every command is sent with the form key and type 1.
	 */
	private Object process(String cmd, String formKey) throws Throwable {
		StringHashMap<Object> args = new StringHashMap<Object>();
		args.put("formKey", formKey);
		args.put("type", 1);
		return new PureOptService().process(context, cmd, args);
	}

	@Test
	void newDocumentTakesItsOidFromTheSeedTable() throws Throwable {
		Document first = (Document) process("GetNewDocument", "Customer");
		Document second = (Document) process("GetNewDocument", "Customer");
		assertTrue(first.isNew());
		// Each new document takes the next seed value, so the second OID is exactly the first plus
		// one.
		assertEquals(first.getOID() + 1, second.getOID());
		assertTrue(first.get("Customer") != null && first.get("CustomerContact") != null);

		MetaException refusal = assertThrows(MetaException.class, () -> process("GetOptScript", "Customer"));
		// Only the low 16 bits of the code are compared with NO_SAVE_DEFINED.
		assertEquals(MetaException.NO_SAVE_DEFINED, refusal.getCode() & 0xFFFF);
	}
}
